// Stand-in for the maker's ad SDK SharedPreferences helper (not available here).
package com.quatatec.unitionadbase.utils;

import android.content.Context;

public class SpUtils {

    public static String getString(String key, String def) {
        return ContextUtils.getContext().getSharedPreferences("midas_ad_sdk", Context.MODE_PRIVATE).getString(key, def);
    }
}
