// Stand-in for the Kuaishou content SDK entry point (not available here): logs the init config and hands out the
// load manager.
package com.kwad.sdk.api;

import android.content.Context;
import android.util.Log;

public class KsAdSDK {

    private static final KsLoadManager sLoadManager = new KsLoadManager();

    public static void init(Context context, SdkConfig config) {
        Log.i("KsAdSDK", "init appId=" + config.appId + " appName=" + config.appName);
    }

    public static KsLoadManager getLoadManager() {
        return sLoadManager;
    }
}
