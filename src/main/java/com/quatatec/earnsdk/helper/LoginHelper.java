/*
 * Keeps the current login in memory and mirrors it as JSON in SPUtils, loading it from there on
 * first access. A non-empty token makes a user count as logged in, and a non-empty WeChat openId
 * on top of that makes it a WeChat login. loginWX asks the share SDK for the WeChat profile, turns
 * its sex code into a gender label and sends it to HttpApi.bindWX; the server's LoginInfo goes to
 * the listener without being saved here, and every failure of either step reaches onFailed.
 */
package com.quatatec.earnsdk.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.quatatec.commoncore.http.callback.ApiCallback;
import com.quatatec.commoncore.http.exception.ApiException;
import com.quatatec.commoncore.utils.GsonUtils;
import com.quatatec.commoncore.utils.SPUtils;
import com.quatatec.earnsdk.entity.LoginInfo;
import com.quatatec.earnsdk.http.HttpApi;
import com.quatatec.earnsdk.listener.OnLoginListener;
import com.quatatec.library.MobShareSDK;
import com.quatatec.library.listener.OnMobShareListener;
import com.quatatec.library.model.PlatformType;

import java.util.HashMap;

/**
 * Login state (device login and WeChat binding), persisted as JSON under "sp_login_info".
 */
public class LoginHelper {
    private static final String SP_LOGIN_INFO = "sp_login_info";
    private static LoginInfo sUserInfo;

    /**
     * A null or empty token counts as logged out.
     */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    public static boolean isWXLogin() {
        return isLogin() && !TextUtils.isEmpty(getUserInfo().openId);
    }

    public static String getUserId() {
        return getUserInfo().userId;
    }

    public static String getToken() {
        return getUserInfo().token;
    }

    public static synchronized void saveUserInfo(LoginInfo info) {
        // Null becomes an empty LoginInfo so getters never see a null object and isLogin then
        // returns false.
        sUserInfo = info == null ? new LoginInfo() : info;
        SPUtils.put(SP_LOGIN_INFO, GsonUtils.toJson(sUserInfo));
    }

    /**
     * Never null: an empty LoginInfo when nobody is logged in.
     */
    public static synchronized LoginInfo getUserInfo() {
        if (sUserInfo == null) {
            String json = SPUtils.get(SP_LOGIN_INFO, "");
            // An empty stored string, as left by clearLoginInfo, or a null parse result both give
            // a fresh empty LoginInfo.
            LoginInfo info = TextUtils.isEmpty(json) ? null : GsonUtils.fromJson(json, LoginInfo.class);
            sUserInfo = info == null ? new LoginInfo() : info;
        }
        return sUserInfo;
    }

    public static synchronized void clearLoginInfo() {
        sUserInfo = new LoginInfo();
        // Writes an empty string rather than removing the key; getUserInfo treats that empty
        // string as no login.
        SPUtils.put(SP_LOGIN_INFO, "");
    }

    /**
     * Changes only gender on the cached object, then rewrites the whole JSON through saveUserInfo.
     */
    public static void saveUserSex(int gender) {
        LoginInfo info = getUserInfo();
        info.gender = gender;
        saveUserInfo(info);
    }

    /**
     * Gets the WeChat profile from the share SDK, binds it to the current user and reports the
     * merged user, or the reason it failed.
     */
    public static void loginWX(Activity activity, final OnLoginListener listener) {
        MobShareSDK.getInstance().login(activity, PlatformType.WEIXIN, new OnMobShareListener() {
            @Override
            public void onSuccess(final PlatformType platform, HashMap<String, Object> data) {
                String sex = value(data, "sex");
                // E.g. sex "1" gives 男 (male), "2" gives 女 (female); any other value, or a missing
                // one, sends a null gender.
                String gender = "1".equals(sex) ? "男" : "2".equals(sex) ? "女" : null;
                HttpApi.bindWX(value(data, "unionid"), value(data, "openid"), value(data, "nickname"),
                        value(data, "headimgurl"), gender, new ApiCallback<LoginInfo>() {
                            @Override
                            public void onSuccess(LoginInfo userInfo) {
                                if (listener != null) {
                                    // platform.name() is the enum constant name, e.g. "WEIXIN" for
                                    // PlatformType.WEIXIN.
                                    listener.onSuccess(userInfo, platform.name());
                                }
                            }

                            @Override
                            public void onFailure(ApiException e, String code, String msg) {
                                if (listener != null) {
                                    listener.onFailed(msg);
                                }
                            }
                        });
            }

            @Override
            public void onError(PlatformType platform, String msg) {
                if (listener != null) {
                    listener.onFailed(msg);
                }
            }

            @Override
            public void onCancel(PlatformType platform) {
                if (listener != null) {
                    // A user cancel reaches the listener as a failure whose message is "cancel".
                    listener.onFailed("cancel");
                }
            }
        });
    }

    /**
     * A null map or missing key gives null; other values go through String.valueOf, so an Integer
     * 1 becomes "1" and still matches the sex checks.
     */
    private static String value(HashMap<String, Object> data, String key) {
        Object v = data == null ? null : data.get(key);
        return v == null ? null : String.valueOf(v);
    }
}
