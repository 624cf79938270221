package com.quatatec.earnsdk.listener;

import com.quatatec.earnsdk.entity.LoginInfo;

/**
 * Result of the WeChat login.
 */
public interface OnLoginListener {
    void onSuccess(LoginInfo user, String loginType);

    void onFailed(String msg);
}
