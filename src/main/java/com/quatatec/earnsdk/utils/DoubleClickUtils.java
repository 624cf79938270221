package com.quatatec.earnsdk.utils;

public class DoubleClickUtils {
    private static final long INTERVAL = 500;
    private static long sLastClickTime;

    /** True when called again within the interval; the call is then to be ignored. */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - sLastClickTime < INTERVAL;
        if (!fast) {
            sLastClickTime = now;
        }
        return fast;
    }
}
