/*
 * A ViewGroup holds one reused row per HongbaoInfo in mList. bindItems rebinds the rows from the
 * current field values on every change and on every tick of mTick. mTick runs only between show
 * and dismiss, and it decrements timeRemaining on the HongbaoInfo objects themselves. Opening goes
 * through two flags. mOpening covers the whole path from ad to claim result, and mClaiming covers
 * only the claim request. Together they allow one open at a time and decide which callback clears
 * the gate. After a successful claim, the host activity reloads its list and can push the result
 * back through refreshData and setDotData.
 */
package com.quatatec.earnsdk.ui.hongbao;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.quatatec.commoncore.http.callback.ApiCallback;
import com.quatatec.commoncore.http.exception.ApiException;
import com.quatatec.commoncore.utils.DisplayUtils;
import com.quatatec.commoncore.utils.ThreadUtils;
import com.quatatec.commoncore.utils.ToastUtils;
import com.quatatec.earnsdk.R;
import com.quatatec.earnsdk.ads.AdData;
import com.quatatec.earnsdk.ads.MidasAdUtils;
import com.quatatec.earnsdk.ads.OnXNAdListener;
import com.quatatec.earnsdk.base.BaseAppDialog;
import com.quatatec.earnsdk.entity.HongbaoInfo;
import com.quatatec.earnsdk.entity.RewardInfo;
import com.quatatec.earnsdk.helper.GlobalInfoHelper;
import com.quatatec.earnsdk.http.HttpApi;
import com.quatatec.earnsdk.listener.OnDialogListener;
import com.quatatec.earnsdk.ui.activity.CaigeReviewActivity;
import com.quatatec.earnsdk.ui.activity.MainActivity;

import java.util.List;
import java.util.Locale;

/**
 * The "拆红包" dialog. Each red packet counts down from timeRemaining, can then be opened until
 * currentTimes reaches dayLimitTimes. Opening plays the reward video, claims the packet and asks
 * the host to reload the list. A claim is reported with onConfirm.
 */
public class GuessHongBaoDialog extends BaseAppDialog {
    /**
     * Every open passes this ad position to MidasAdUtils.showMidasAd.
     */
    private static final String AD_POSITION = "android_sytcqhb_spclick";

    /**
     * refreshData replaces this list as a whole. A null list is bound as if it were empty.
     */
    private List<HongbaoInfo> mList;
    /**
     * The count is stored here so that initView can apply it once mTvDot exists.
     */
    private int mRedCount;
    private ViewGroup mLayList;
    private TextView mTvDot;
    /**
     * onAdClose reads mClaiming. If the ad closes after a reward has started the claim, the gate
     * stays shut until the claim request answers.
     */
    private boolean mOpening, mClaiming;

    /** While showing, the countdowns run down once a second (the host counts from the same list). */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mList != null) {
                for (HongbaoInfo info : mList) {
                    // The countdown stops at zero and never goes negative.
                    if (info.timeRemaining > 0) {
                        info.timeRemaining--;
                    }
                }
            }
            bindItems();
            // The task reposts itself each second, and the chain continues until dismiss or the
            // next show removes it.
            ThreadUtils.runOnUiThreadDelay(this, 1000);
        }
    };

    public GuessHongBaoDialog(Activity activity, List<HongbaoInfo> list, int redCount, OnDialogListener listener) {
        super(activity, listener);
        mList = list;
        mRedCount = redCount;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_guess_hongbao;
    }

    @Override
    public void setWindowStyle(WindowManager.LayoutParams lp) {
        lp.width = DisplayUtils.getScreenWidth() * 9 / 10;
    }

    @Override
    public void initView() {
        mLayList = findViewById(R.id.layHongbaoList);
        mTvDot = findViewById(R.id.tvHongbaoDot);
        findViewById(R.id.ivHongbaoClose).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onClose(this);
            }
        });
        // The first bind uses the list given to the constructor. Later lists arrive through
        // refreshData.
        bindItems();
        setDotData(mRedCount);
    }

    @Override
    public void show() {
        super.show();
        // Removing the task first stops a repeated show from starting a second chain, which would
        // make the countdown fall two seconds per second.
        ThreadUtils.removeUiThreadTask(mTick);
        ThreadUtils.runOnUiThreadDelay(mTick, 1000);
    }

    @Override
    public void dismiss() {
        // The tick is stopped before the base dismiss, so no further rebinding happens after the
        // dialog closes.
        ThreadUtils.removeUiThreadTask(mTick);
        super.dismiss();
    }

    public void refreshData(List<HongbaoInfo> list, int redCount) {
        mList = list;
        bindItems();
        setDotData(redCount);
    }

    public void setDotData(int redCount) {
        mRedCount = redCount;
        // mTvDot is null before initView. The count is still kept in mRedCount for initView to
        // apply.
        if (mTvDot != null) {
            mTvDot.setText(String.valueOf(redCount));
            mTvDot.setVisibility(redCount > 0 ? View.VISIBLE : View.GONE);
        }
    }

    private void bindItems() {
        // There is nothing to bind before initView has found the container.
        if (mLayList == null) {
            return;
        }
        int size = mList == null ? 0 : mList.size();
        // Rows are reused. Extra rows are removed from the end and missing ones are inflated
        // below. For example, 3 rows and a 2-item list removes the last row, so a tick never
        // re-inflates.
        while (mLayList.getChildCount() > size) {
            mLayList.removeViewAt(mLayList.getChildCount() - 1);
        }
        for (int i = 0; i < size; i++) {
            if (i >= mLayList.getChildCount()) {
                mLayList.addView(LayoutInflater.from(getContext()).inflate(R.layout.item_guess_hongbao, mLayList, false));
            }
            View item = mLayList.getChildAt(i);
            final HongbaoInfo info = mList.get(i);
            TextView tvState = item.findViewById(R.id.tvHongbaoState);
            ((TextView) item.findViewById(R.id.tvHongbaoTimes)).setText(info.currentTimes + "/" + info.dayLimitTimes);
            // The states take priority in order: used up beats a running countdown, and a running
            // countdown beats openable.
            if (info.currentTimes >= info.dayLimitTimes) {
                tvState.setText(R.string.ui_hongbao_used_up);
            } else if (info.timeRemaining > 0) {
                long t = info.timeRemaining;
                // Shows minutes and seconds. For example, 125 gives 125/60 = 2 and 125%60 = 5, so
                // the text is 02:05.
                tvState.setText(String.format(Locale.US, "%02d:%02d", t / 60, t % 60));
            } else {
                tvState.setText(R.string.ui_hongbao_open);
            }
            item.setEnabled(canOpen(info));
            // openHongbao checks canOpen again itself, so the enabled state is not its only guard.
            item.setOnClickListener(v -> openHongbao(info));
        }
    }

    private static boolean canOpen(HongbaoInfo info) {
        return info.timeRemaining <= 0 && info.currentTimes < info.dayLimitTimes;
    }

    private void openHongbao(final HongbaoInfo info) {
        // Taps are ignored while an ad or claim is in progress, and on packets that are counting
        // down or used up.
        if (mOpening || !canOpen(info)) {
            return;
        }
        mOpening = true;
        MidasAdUtils.showMidasAd(mActivity, AD_POSITION, null, new OnXNAdListener() {
            @Override
            public void onReward(AdData adData, boolean isReward) {
                if (isReward) {
                    // The claim starts only when the ad reports a reward.
                    claim(info);
                }
            }

            @Override
            public void onAdClose(AdData adData) {
                // closed without a reward: the packet stays openable
                if (!mClaiming) {
                    // Once a claim is running, its callbacks clear mOpening instead.
                    mOpening = false;
                }
            }

            @Override
            public void onError(String code, String msg) {
                // An ad error opens the gate straight away, and the packet can be tried again.
                mOpening = false;
                ToastUtils.showShort(msg);
            }
        });
    }

    private void claim(HongbaoInfo info) {
        mClaiming = true;
        HttpApi.rewardRedGold(info.redEnvelopesId, new ApiCallback<RewardInfo>() {
            @Override
            public void onSuccess(RewardInfo data) {
                // Both flags are cleared before the host reload, so the reloaded packets can be
                // opened.
                mOpening = mClaiming = false;
                ToastUtils.showShort("+" + data.prizeNum + GlobalInfoHelper.getPrizeUnit(data.prizeType));
                // Only these two hosts are asked to reload. With any other activity, this list is
                // not refreshed from here.
                if (mActivity instanceof MainActivity) {
                    ((MainActivity) mActivity).getRedList(true);
                } else if (mActivity instanceof CaigeReviewActivity) {
                    ((CaigeReviewActivity) mActivity).getRedList(true);
                }
                if (mListener != null) {
                    mListener.onConfirm(GuessHongBaoDialog.this);
                }
            }

            @Override
            public void onFailure(ApiException e, String code, String msg) {
                // A failed claim leaves the packet unchanged. Opening it again shows another ad.
                mOpening = mClaiming = false;
                ToastUtils.showShort(msg);
            }
        });
    }
}
