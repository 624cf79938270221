// Stand-in for the maker's statistics SDK permission ids (not available here).
package com.quatatec.plus.statistic.utils;

public enum XNPermissionType {
    PERMISSION_READ_PHONE_STATE
}
