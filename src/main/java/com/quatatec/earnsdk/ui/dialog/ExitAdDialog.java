/*
 * Shows a full-screen, cancelable dialog that loads an ad into its adContainer and closes itself
 * when the ad fails or is closed. It overrides BaseAppDialog hooks for window size, layout and
 * view setup, and initView starts the ad request. A second listener registered with MidasAdSdk
 * handles the SDK's exit choices: one finishes the host activity, the other clears the container
 * and dismisses the dialog.
 */
package com.quatatec.earnsdk.ui.dialog;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.quatatec.earnsdk.R;
import com.quatatec.earnsdk.ads.AdData;
import com.quatatec.earnsdk.ads.MidasAdUtils;
import com.quatatec.earnsdk.ads.OnXNAdListener;
import com.quatatec.earnsdk.base.BaseAppDialog;
import com.quatatec.earnsdk.listener.OnDialogListener;
import com.quatatec.earnsdk.statistics.MobStatisticsUtils;
import com.quatatec.earnsdk.statistics.NormalStatisticsEvent;
import com.quatatec.earnsdk.utils.LogUtils;
import com.quatatec.unitionadbase.impl.IUnitaryListener;
import com.quatatec.unitionadproxy.MidasAdSdk;

/**
 * <pre>
 *     desc   : 退出广告
 * </pre>
 */
public class ExitAdDialog extends BaseAppDialog {

    /**
     * 创建一个自定义的 Dialog。
     *
     * @param activity         Activity
     * @param onDialogListener 回调
     */
    public ExitAdDialog(Activity activity, OnDialogListener onDialogListener) {
        // Passes the activity and callback to BaseAppDialog; the mActivity used below is inherited
        // from there, not declared in this class.
        super(activity, onDialogListener);
    }

    @Override
    public void setWindowStyle(WindowManager.LayoutParams windowParams) {
        // Setting both width and height to MATCH_PARENT makes the dialog window fill the screen
        // instead of wrapping its content.
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getLayoutResId() {
        // showMiddleAdExit looks up R.id.adContainer as a FrameLayout, so this layout must provide
        // a FrameLayout with that id.
        return R.layout.dialog_exit_ad;
    }

    @Override
    public void initView() {
        // The user can cancel the dialog, so it may close without any of the ad callbacks below
        // firing.
        setCancelable(true);
        showMiddleAdExit();
    }

    /** 中插退出广告 */
    private void showMiddleAdExit() {
        FrameLayout adContainer = findViewById(R.id.adContainer);
        // Requests the ad for a fixed position string into adContainer; most callbacks only log,
        // while onError and onAdClose also close the dialog.
        MidasAdUtils.showMidasAd(mActivity, "android_tcwl_xxlclick", adContainer, new OnXNAdListener() {
            @Override
            public void onAdLoaded() {
                LogUtils.logI("23456", "onAdLoaded");
            }

            @Override
            public void onReward(AdData adData, boolean isVideoPlayCompleted) {
                LogUtils.logI("23456", "onReward");
            }

            @Override
            public void onError(String errCode, String errMsg) {
                LogUtils.logI("23456", "onError");
                // A failed load dismisses the dialog, so an empty full-screen window is not left
                // open.
                ExitAdDialog.this.dismiss();
            }

            @Override
            public void onAdShow(AdData adData) {
                LogUtils.logI("23456", "onAdShow");
            }

            @Override
            public void onAdClick(AdData adData) {
                // A click is reported as a statistics event before it is logged.
                MobStatisticsUtils.onEvent(NormalStatisticsEvent.shouyeads_click);
                LogUtils.logI("23456", "onAdClick");
            }

            @Override
            public void onAdClose(AdData adData) {
                // The ad views are removed before dismissing, so nothing from the closed ad stays
                // in the container.
                adContainer.removeAllViews();
                ExitAdDialog.this.dismiss();
                LogUtils.logI("23456", "onAdClose");
            }
        });
        // Registered right after the ad request; both callbacks capture adContainer and this
        // dialog instance.
        MidasAdSdk.registerUnitaryListener(new IUnitaryListener() {
            @Override
            public void onConfirmExit() {
                // Confirming exit finishes the host activity.
                mActivity.finish();
            }

            @Override
            public void onContinueBrowsing() {
                // 继续浏览：清空广告并关闭弹窗
                adContainer.removeAllViews();
                ExitAdDialog.this.dismiss();
            }
        });
    }
}
