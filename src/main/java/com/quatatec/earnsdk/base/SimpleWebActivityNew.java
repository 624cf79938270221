package com.quatatec.earnsdk.base;

import android.app.Activity;
import android.content.Context;

/**
 * The web page for the wallet and the chuo game page.
 */
public class SimpleWebActivityNew extends SimpleWebActivity {

    public static void start(Context context, String url, String title) {
        launch(context, SimpleWebActivityNew.class, url, title, -1);
    }

    public static void start(Activity activity, String url, String title, int requestCode) {
        launch(activity, SimpleWebActivityNew.class, url, title, requestCode);
    }
}
