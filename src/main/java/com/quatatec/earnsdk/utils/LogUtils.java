/*
 * Logs at info level. A null message is logged as the text "null".
 */
package com.quatatec.earnsdk.utils;

import android.util.Log;

public class LogUtils {

    public static void logI(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
