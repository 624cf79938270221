/*
 * Keeps one static Context for the utility classes, preferring the application Context so no
 * activity is held; getContext returns null before init.
 */
package com.quatatec.commoncore.utils;

import android.content.Context;

/**
 * Holds the application Context (set by ApplicationDelegate.onCreate).
 */
public class ContextUtils {
    private static Context sContext;

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
    }

    public static Context getContext() {
        return sContext;
    }
}
