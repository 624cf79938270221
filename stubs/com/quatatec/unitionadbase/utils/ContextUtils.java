// Stand-in for the maker's ad SDK context holder (not available here): the running Application.
package com.quatatec.unitionadbase.utils;

import android.content.Context;

public class ContextUtils {

    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
