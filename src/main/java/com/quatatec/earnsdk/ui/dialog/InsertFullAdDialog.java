/*
 * Full-screen transparent dialog that loads the ad for mPosition into its container. It closes
 * when the ad reports an error or closes, or when the user presses back. Every way out ends in the
 * listener's onClose. close checks isShowing first, so if a cancel comes first, a later ad close
 * signal adds no second onClose.
 */
package com.quatatec.earnsdk.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.quatatec.earnsdk.R;
import com.quatatec.earnsdk.ads.AdData;
import com.quatatec.earnsdk.ads.MidasAdUtils;
import com.quatatec.earnsdk.ads.OnXNAdListener;
import com.quatatec.earnsdk.base.BaseAppDialog;
import com.quatatec.earnsdk.listener.OnDialogListener;

/**
 * 全屏插屏广告：展示 H5 给出的广告位，广告关闭（或出错、返回键）时关闭弹窗并回调 onClose。
 */
public class InsertFullAdDialog extends BaseAppDialog {

    private final String mPosition;

    public InsertFullAdDialog(Activity activity, String position, OnDialogListener onDialogListener) {
        super(activity, onDialogListener);
        mPosition = position;
    }

    @Override
    public void setWindowStyle(WindowManager.LayoutParams windowParams) {
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_insert_ad;
    }

    @Override
    public void initView() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back cancels the dialog; the cancel listener then reports onClose without going through
        // close.
        setCancelable(true);
        setOnCancelListener(d -> {
            if (mListener != null) mListener.onClose(this);
        });
        final FrameLayout adContainer = findViewById(R.id.adContainer);
        // Started once the window is attached, so an ad error reported at once can still close it.
        adContainer.post(() -> MidasAdUtils.showMidasAd(mActivity, mPosition, adContainer, new OnXNAdListener() {
            @Override
            public void onError(String errCode, String errMsg) {
                close(adContainer);
            }

            @Override
            public void onAdClose(AdData adData) {
                close(adContainer);
            }
        }));
    }

    /**
     * Runs on both ad error and ad close. Only the first call while the dialog is showing
     * dismisses it and reports. For example, an error followed by a close gives one onClose.
     */
    private void close(FrameLayout adContainer) {
        if (!isShowing()) return;
        // The ad view is removed before dismissing, so the container no longer holds it.
        adContainer.removeAllViews();
        dismiss();
        if (mListener != null) mListener.onClose(this);
    }
}
