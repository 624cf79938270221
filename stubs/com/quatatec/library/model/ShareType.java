// Stand-in for the maker's share SDK content type (not available here).
package com.quatatec.library.model;

public enum ShareType {
    TEXT_ONLY,
    WEB_MIX
}
