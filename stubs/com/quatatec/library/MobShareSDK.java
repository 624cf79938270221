// Stand-in for the maker's share / WeChat sign-in SDK (not available here). There is no WeChat app: sign-in
// gives a profile made from this install (a stable random openid kept in SharedPreferences), isInstall is
// false unless a test calls setInstalled(true), and a share only succeeds while "installed".
package com.quatatec.library;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.quatatec.library.listener.OnMobShareListener;
import com.quatatec.library.model.PlatformType;
import com.quatatec.library.model.ShareParams;

import java.util.HashMap;
import java.util.UUID;

public class MobShareSDK {

    private static final MobShareSDK sInstance = new MobShareSDK();
    private static boolean sInstalled;

    public static MobShareSDK getInstance() {
        return sInstance;
    }

    public static void setInstalled(boolean installed) {
        sInstalled = installed;
    }

    /**
     * Both arguments are ignored here, so one switch answers for every platform, while a real
     * check asks the device whether that platform's app is installed.
     */
    public static boolean isInstall(Context context, PlatformType platform) {
        return sInstalled;
    }

    public static void shareDirect(final PlatformType platform, ShareParams params, final OnMobShareListener listener) {
        listener.onStart(platform);
        Log.i("MobShareSDK", "share " + params.getShareType() + " title=" + params.getTitle() + " url=" + params.getUrl());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (sInstalled) {
                    listener.onResult(platform);
                } else {
                    listener.onError(platform, new IllegalStateException("app not installed"));
                }
            }
        });
    }

    public void login(Activity activity, final PlatformType platform, final OnMobShareListener listener) {
        listener.onStart(platform);
        SharedPreferences sp = activity.getApplicationContext().getSharedPreferences("mob_share_sdk", Context.MODE_PRIVATE);
        String openId = sp.getString("wx_openid", null);
        if (openId == null) {
            openId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("wx_openid", openId).apply();
        }
        final HashMap<String, Object> data = new HashMap<>();
        data.put("openid", openId);
        data.put("nickname", "wx_" + openId.substring(0, 6));
        data.put("headimgurl", "");
        // Here sex is 1 for an even openid hash and 2 for an odd one, and headimgurl stays empty,
        // while WeChat would give the account's own values.
        data.put("sex", (openId.hashCode() & 1) + 1);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(platform, data);
            }
        });
    }
}
