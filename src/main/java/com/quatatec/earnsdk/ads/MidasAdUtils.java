package com.quatatec.earnsdk.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.quatatec.earnsdk.helper.GlobalInfoHelper;
import com.quatatec.earnsdk.http.HttpApi;
import com.quatatec.unitionadproxy.MidasAdSdk;

/**
 * The app's ad facade over the ad SDK: show, preload and cache check by slot name. No ad while the
 * ad switch is off; a reward video (no container) only within the daily video cap. Each reward
 * video shown and each ad click is reported with HttpApi.videoReport.
 */
public class MidasAdUtils {

    public static void showMidasAd(Activity activity, String adPosition, FrameLayout container, OnXNAdListener listener) {
        showMidasAd(activity, adPosition, container, true, listener);
    }

    /**
     * @param checkVideoLimit false lets a reward video (no container) play past the daily video cap
     */
    public static void showMidasAd(Activity activity, final String adPosition, FrameLayout container,
                                   boolean checkVideoLimit, OnXNAdListener listener) {
        final OnXNAdListener l = listener != null ? listener : new OnXNAdListener() {
        };
        if (!GlobalInfoHelper.getAdSwitch()) {
            l.onError("-1", "ad switch off");
            return;
        }
        if (container == null && checkVideoLimit && !GlobalInfoHelper.canShowVideoAd()) {
            l.onError("-2", "video limit reached");
            return;
        }
        final boolean isVideo = container == null;
        final AdData adData = new AdData(adPosition);
        MidasAdSdk.showAd(activity, AdConfigUtils.getAdPosition(adPosition), container, new MidasAdSdk.AdCallback() {
            @Override
            public void onLoaded() {
                l.onAdLoaded();
            }

            @Override
            public void onShow() {
                if (isVideo) {
                    HttpApi.videoReport(0);
                }
                l.onAdShow(adData);
            }

            @Override
            public void onClick() {
                HttpApi.videoReport(1);
                l.onAdClick(adData);
            }

            @Override
            public void onReward(boolean isReward) {
                l.onReward(adData, isReward);
            }

            @Override
            public void onClose() {
                l.onAdClose(adData);
            }

            @Override
            public void onError(String code, String msg) {
                l.onError(code, msg);
            }
        });
    }

    public static void preLoadMidasAd(String adPosition) {
        if (GlobalInfoHelper.getAdSwitch()) {
            MidasAdSdk.preload(AdConfigUtils.getAdPosition(adPosition));
        }
    }

    public static boolean hasCached(String adPosition) {
        return GlobalInfoHelper.getAdSwitch() && MidasAdSdk.hasCached(AdConfigUtils.getAdPosition(adPosition));
    }
}
