// Stand-in for the "mides" ad SDK's ScreenUtils (not available here): screen size in pixels.
package com.mides.sdk.core.utils;

import android.content.Context;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
