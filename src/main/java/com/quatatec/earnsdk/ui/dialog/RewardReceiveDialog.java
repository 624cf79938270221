/*
 * Asks the user to watch a rewarded video to claim a new-user or task red packet, and settles the
 * dialog when the video closes. The dialog cannot be cancelled. For NEW, closing the video always
 * dismisses, stores the sp_show_video_ad flag and calls onConfirm. For TASK, it calls onConfirm
 * only if the video granted its reward, and onClose otherwise. With autoPlay, the video starts
 * right after the views are set up.
 */
package com.quatatec.earnsdk.ui.dialog;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;

import com.quatatec.commoncore.utils.SPUtils;
import com.quatatec.commoncore.utils.ToastUtils;
import com.quatatec.earnsdk.R;
import com.quatatec.earnsdk.ads.AdData;
import com.quatatec.earnsdk.ads.MidasAdUtils;
import com.quatatec.earnsdk.ads.OnXNAdListener;
import com.quatatec.earnsdk.base.BaseAppDialog;
import com.quatatec.earnsdk.listener.OnDialogListener;

/**
 * 新人红包 / 任务红包领取弹窗：领取 = 看激励视频。
 * NEW：视频结束后记住 sp_show_video_ad 并回调 onConfirm；
 * TASK：视频发放奖励后关闭时 onConfirm，未获得奖励则 onClose。关闭按钮 = onClose。
 */
public class RewardReceiveDialog extends BaseAppDialog {

    public enum ActionType {NEW, TASK}

    private static final String VIDEO_AD_POSITION = "android_sytcqhb_spclick";

    private final ActionType mActionType;
    private final int mPrizeNum;
    private final boolean mAutoPlay;
    /**
     * Set by onReward and never cleared, so one granted video counts for the rest of this dialog's
     * life.
     */
    private boolean mRewarded;

    public RewardReceiveDialog(Activity activity, ActionType actionType, int prizeNum, OnDialogListener onDialogListener) {
        // The short form has no task id and does not start the video by itself.
        this(activity, actionType, prizeNum, null, false, onDialogListener);
    }

    /**
     * @param taskId   the page's task; the page itself settles it after onVideoClose
     * @param autoPlay start the video as soon as the dialog shows
     */
    public RewardReceiveDialog(Activity activity, ActionType actionType, int prizeNum, String taskId,
                               boolean autoPlay, OnDialogListener onDialogListener) {
        super(activity, onDialogListener);
        mActionType = actionType;
        mPrizeNum = prizeNum;
        mAutoPlay = autoPlay;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_message;
    }

    @Override
    public void initView() {
        // Back and outside taps are disabled, so the dialog ends only through the close button or
        // the end of a video.
        setCancelable(false);
        ((TextView) findViewById(R.id.tvDialogTitle)).setText(mActionType == ActionType.NEW ? "新人红包" : "任务红包");
        ((TextView) findViewById(R.id.tvDialogMessage)).setText(mPrizeNum > 0
                ? "看视频领取 " + mPrizeNum + " 金币" : "看完视频即可领取红包奖励");
        Button claim = findViewById(R.id.btnDialogConfirm);
        claim.setText("看视频领取");
        claim.setOnClickListener(v -> playVideo());
        findViewById(R.id.btnDialogClose).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.onClose(this);
        });
        if (mAutoPlay) {
            // Posting to the button's message queue runs playVideo after initView returns, rather
            // than in the middle of setting up the dialog.
            claim.post(this::playVideo);
        }
    }

    private void playVideo() {
        ToastUtils.showShort("广告加载中~");
        MidasAdUtils.showMidasAd(mActivity, VIDEO_AD_POSITION, null, new OnXNAdListener() {
            @Override
            public void onReward(AdData adData, boolean isReward) {
                if (isReward) mRewarded = true;
            }

            @Override
            public void onError(String errCode, String errMsg) {
                ToastUtils.showShort("广告加载失败，请稍后再试");
            }

            @Override
            public void onAdClose(AdData adData) {
                onVideoClosed();
            }
        });
    }

    /**
     * Runs each time a video closes, whether or not the ad reported a reward.
     */
    private void onVideoClosed() {
        // If the dialog is already gone, for example because close was pressed, no second callback
        // fires.
        if (!isShowing()) return;
        dismiss();
        // NEW confirms whether or not the ad granted its reward.
        if (mActionType == ActionType.NEW) {
            SPUtils.put("sp_show_video_ad", true);
            if (mListener != null) mListener.onConfirm(this);
        } else if (mRewarded) {
            if (mListener != null) mListener.onConfirm(this);
        } else if (mListener != null) {
            mListener.onClose(this);
        }
    }
}
