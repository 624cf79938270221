package com.quatatec.earnsdk.push;

import android.content.Context;
import android.text.TextUtils;

import com.quatatec.XNPushSDK;
import com.quatatec.earnsdk.scheme.SchemeSDK;

import org.json.JSONObject;

/**
 * Push handling: a tapped notification whose extras carry a "scheme" link opens that link.
 */
public class JPushHandler implements XNPushSDK.PushHandler {

    @Override
    public void onNotificationOpened(Context context, String title, String content, String extras) {
        if (TextUtils.isEmpty(extras)) {
            return;
        }
        try {
            SchemeSDK.open(new JSONObject(extras).optString("scheme"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
