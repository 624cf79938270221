/*
 * Reads the app's versionName through PackageManager using the stored application Context; a null
 * name or any lookup failure yields an empty string.
 */
package com.quatatec.commoncore.utils;

import android.content.Context;

public class AppUtils {

    public static String getVersionName() {
        try {
            Context context = ContextUtils.getContext();
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
