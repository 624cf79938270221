// Stand-in for the maker's ad SDK trace events (not available here).
package com.quatatec.unitionadbase.model;

public enum ExTraceEvent {
    REQUEST,
    EXPOSURE,
    CLICK
}
