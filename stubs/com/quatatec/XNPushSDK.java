// Stand-in for the maker's push SDK wrapper (not available here): no push service exists, so it only keeps the
// app's handler (which would receive messages) and accepts an alias once initialised.
package com.quatatec;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class XNPushSDK {

    private static PushHandler sHandler;

    /** Receives push messages and notification taps; the app's handler implements it. */
    public interface PushHandler {
        default void onMessage(Context context, String title, String content, String extras) {
        }

        default void onNotificationOpened(Context context, String title, String content, String extras) {
        }
    }

    public interface OnAliasListener {
        void onResult(boolean success, String alias);
    }

    public static void init(Context context, boolean debug, PushHandler handler) {
        sHandler = handler;
        Log.i("XNPushSDK", "init debug=" + debug);
    }

    public static void setAlias(String alias, OnAliasListener listener) {
        boolean ok = sHandler != null && !TextUtils.isEmpty(alias);
        Log.i("XNPushSDK", "setAlias " + alias + " ok=" + ok);
        if (listener != null) {
            listener.onResult(ok, alias);
        }
    }
}
