package com.quatatec.earnsdk.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the app with a deep link: the launch activity gets the link as its data.
 */
public class XNSchemeHandler {

    public boolean handle(Context context, Uri uri) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null || uri == null) {
            return false;
        }
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
