/*
 * Styles the status bar for an activity: setStatusBarColor paints it with a resolved colour and
 * picks light or dark icons, while setStatusBarTranslucentPaddingTop lets content draw underneath
 * and pushes one view down by the bar height. Both return at once below Lollipop.
 */
package com.quatatec.commoncore.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

/**
 * Status-bar styling.
 */
public class BarUtils {

    /**
     * @param colorRes a colour resource id; a light colour switches to dark status-bar icons
     */
    public static void setStatusBarColor(Activity activity, int colorRes) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        int color = ContextCompat.getColor(activity, colorRes);
        Window window = activity.getWindow();
        // Translucent status has to be cleared and system-bar backgrounds enabled, otherwise the
        // colour set next does not show.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            // A fully transparent colour never counts as light; otherwise luminance above 0.5
            // does, e.g. white (1.0) sets dark icons while black (0) clears the flag.
            boolean light = android.graphics.Color.alpha(color) > 0 && ColorUtils.calculateLuminance(color) > 0.5;
            flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
    }

    /**
     * Lays the content out behind the status bar and moves the given view down by the bar's height.
     */
    public static void setStatusBarTranslucentPaddingTop(Activity activity, View view) {
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        int height = getStatusBarHeight(activity);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only a fixed positive height grows, e.g. 48dp becomes 48dp plus the bar; MATCH_PARENT
        // and WRAP_CONTENT are negative constants and are left alone, so the padding alone makes
        // the room.
        if (lp != null && lp.height > 0) {
            lp.height += height;
        }
        // Each call adds the height again, so calling it twice on the same view shifts it by two
        // bar heights.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }

    private static int getStatusBarHeight(Activity activity) {
        // The height comes from the framework dimen status_bar_height; when that cannot be found 0
        // is used and nothing moves.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
