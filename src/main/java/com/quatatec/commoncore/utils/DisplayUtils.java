/*
 * Screen metrics from the stored Context; dp2px rounds, e.g. 10dp at density 2.75 gives 27.5,
 * which rounds to 28.
 */
package com.quatatec.commoncore.utils;

public class DisplayUtils {

    public static int dp2px(int dp) {
        return Math.round(dp * ContextUtils.getContext().getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth() {
        return ContextUtils.getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
