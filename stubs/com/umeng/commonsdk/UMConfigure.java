// Stand-in for the Umeng base SDK initialisation (not available here): checks and logs the settings.
package com.umeng.commonsdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i("UMConfigure", "init key=" + appKey + " channel=" + channel + " type=" + deviceType + " ok=" + !TextUtils.isEmpty(appKey));
    }
}
