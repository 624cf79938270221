/*
 * Routes deep links: init stores one context and one handler, and open passes each non-empty link,
 * parsed as a Uri, to that handler. Before init, or for an empty link, open returns false.
 */
package com.quatatec.earnsdk.scheme;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.quatatec.earnsdk.push.XNSchemeHandler;

/**
 * Deep-link router: links are handed to the handler given at init.
 */
public class SchemeSDK {
    private static Context sContext;
    private static XNSchemeHandler sHandler;

    public static void init(Context context, boolean debug, XNSchemeHandler handler) {
        // Prefers the application context, so the static field does not keep an activity alive.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sHandler = handler;
    }

    public static boolean open(String link) {
        if (sHandler == null || TextUtils.isEmpty(link)) {
            return false;
        }
        return sHandler.handle(sContext, Uri.parse(link));
    }
}
