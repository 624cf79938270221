package com.quatatec.commoncore.utils;

import android.widget.Toast;

public class ToastUtils {

    /** May be called from any thread (the JS bridge calls it off the main thread). */
    public static void showShort(final CharSequence text) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ContextUtils.getContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
