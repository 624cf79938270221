package com.quatatec.earnsdk.base;

import android.content.Context;

/**
 * The web page as the red-packet variants (sAppName >= 4) open it (piggy bank, rules, H5 jumps).
 */
public class SimpleWebActivityAgree extends SimpleWebActivity {

    public static void start(Context context, String url, String title) {
        launch(context, SimpleWebActivityAgree.class, url, title, -1);
    }
}
