// Stand-in for the maker's ad SDK app info (not available here).
package com.quatatec.unitionadbase.utils;

import android.content.Context;

import com.quatatec.unitionadbase.global.GlobalConstants;

public class AppUtils {

    public static String getAppName() {
        Context context = ContextUtils.getContext();
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /** The Kuaishou content slot id from the ad config, 0 when none is set. */
    public static long getKsDrawFeedContentId() {
        return GlobalConstants.sAdConfig != null ? GlobalConstants.sAdConfig.getKsDrawFeedContentId() : 0;
    }
}
