/*
 * Shows a granted reward and the current gold balance. When the reward allows doubling, the
 * confirm button plays a rewarded video first. If the video grants its reward, closing it requests
 * the doubled amount from the server. Success clears the doubling option and redraws the message
 * with the new amount. It also posts "sendGold" so observers such as MineFragment refresh the
 * balance.
 */
package com.quatatec.earnsdk.ui.dialog;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.quatatec.commoncore.http.callback.ApiCallback;
import com.quatatec.commoncore.http.exception.ApiException;
import com.quatatec.commoncore.utils.ToastUtils;
import com.quatatec.earnsdk.R;
import com.quatatec.earnsdk.ads.AdData;
import com.quatatec.earnsdk.ads.MidasAdUtils;
import com.quatatec.earnsdk.ads.OnXNAdListener;
import com.quatatec.earnsdk.base.BaseAppDialog;
import com.quatatec.earnsdk.entity.RewardInfo;
import com.quatatec.earnsdk.helper.GlobalInfoHelper;
import com.quatatec.earnsdk.http.HttpApi;
import com.quatatec.earnsdk.listener.OnDialogListener;

/**
 * H5 请求的奖励弹窗：显示奖励和当前余额；isDouble 时可看视频翻倍（HttpApi.getDoubleReward）。
 * 收下 = dismiss + onConfirm，关闭 = dismiss + onClose。
 */
public class RewardIncreaseDialog extends BaseAppDialog {

    /**
     * Ad position key passed to MidasAdUtils.showMidasAd for the doubling video.
     */
    private static final String VIDEO_AD_POSITION = "android_wzcy_success_takebutton";

    private final RewardInfo mInfo;
    /**
     * Starts from info.isDouble and becomes false once a doubling request succeeds. After that the
     * confirm button collects the reward instead of playing another video.
     */
    private boolean mCanDouble;
    /**
     * Written by onReward and read in onAdClose. It is reset before each video, so one granted
     * video cannot make a later one count.
     */
    private boolean mRewarded;
    private TextView mTvMessage;
    private Button mBtnConfirm;

    public RewardIncreaseDialog(Activity activity, RewardInfo info, OnDialogListener onDialogListener) {
        super(activity, onDialogListener);
        mInfo = info;
        // info is dereferenced here, so the constructor requires a non-null RewardInfo.
        mCanDouble = info.isDouble;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_message;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tvDialogTitle)).setText("恭喜获得");
        mTvMessage = findViewById(R.id.tvDialogMessage);
        mBtnConfirm = findViewById(R.id.btnDialogConfirm);
        showReward("+" + mInfo.prizeNum);
        mBtnConfirm.setOnClickListener(v -> {
            // While doubling is still possible, a confirm tap only starts the video and the dialog
            // stays open. A later tap, after a successful double, dismisses it with onConfirm.
            if (mCanDouble) {
                playVideo();
            } else {
                dismiss();
                if (mListener != null) mListener.onConfirm(this);
            }
        });
        findViewById(R.id.btnDialogClose).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.onClose(this);
        });
    }

    /**
     * Rebuilds the message from the current GlobalInfoHelper balance and picks the button label
     * from mCanDouble. Calling it again after doubling therefore also changes the button text.
     */
    private void showReward(String reward) {
        mTvMessage.setText(reward + "\n当前金币：" + GlobalInfoHelper.currentGold
                + "（约" + GlobalInfoHelper.getAllMoney() + "）");
        mBtnConfirm.setText(mCanDouble ? "看视频翻倍" : "开心收下");
    }

    private void playVideo() {
        ToastUtils.showShort("广告加载中~");
        mRewarded = false;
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
                // A video closed without a granted reward does nothing, and the user can tap to
                // try again.
                if (mRewarded) requestDouble();
            }
        });
    }

    private void requestDouble() {
        // A null prizeNum is sent as 0.
        int incomeNum = mInfo.prizeNum == null ? 0 : mInfo.prizeNum;
        HttpApi.getDoubleReward(mInfo.prizeType, incomeNum, mInfo.source, mInfo.sourceId, new ApiCallback<RewardInfo>() {
            @Override
            public void onSuccess(RewardInfo data) {
                mCanDouble = false;
                // Code 10003 on "sendGold" is what MineFragment observes to rerun its refresh.
                LiveEventBus.get("sendGold", Integer.class).post(10003);
                // mCanDouble is already false at this point, so showReward switches the button to
                // the collect label.
                if (mTvMessage != null) showReward("翻倍成功 +" + data.prizeNum);
            }

            @Override
            public void onFailure(ApiException e, String code, String msg) {
                ToastUtils.showShort(msg == null ? "翻倍失败" : msg);
            }
        });
    }
}
