// Stand-in for the maker's share SDK platform type (not available here).
package com.quatatec.library.model;

public enum PlatformType {
    WEIXIN
}
