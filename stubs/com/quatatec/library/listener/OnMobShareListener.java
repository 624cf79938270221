// Stand-in for the maker's share / WeChat sign-in SDK listener (not available here). Sharing reports onStart,
// then onResult, onCancel or onError(Throwable); sign-in reports onStart, then onSuccess with the profile,
// onCancel or onError(String).
package com.quatatec.library.listener;

import com.quatatec.library.model.PlatformType;

import java.util.HashMap;

public interface OnMobShareListener {

    default void onStart(PlatformType platform) {
    }

    default void onResult(PlatformType platform) {
    }

    default void onSuccess(PlatformType platform, HashMap<String, Object> data) {
    }

    default void onCancel(PlatformType platform) {
    }

    default void onError(PlatformType platform, Throwable throwable) {
    }

    default void onError(PlatformType platform, String msg) {
    }
}
