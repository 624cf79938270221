/*
 * Lucky wheel dialog. On each start it loads the prize list and the remaining spin count from the
 * server. A spin requests a reward from the server, then marks the prize at the returned
 * prizePosition and shows its text. mSpinning blocks a second spin while a request is pending, and
 * mCount refuses a spin at zero before the server is asked. After a successful spin the count
 * drops by one at once and is then reloaded from the server.
 */
package com.quatatec.earnsdk.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatatec.commoncore.http.callback.ApiCallback;
import com.quatatec.commoncore.http.exception.ApiException;
import com.quatatec.commoncore.utils.ToastUtils;
import com.quatatec.earnsdk.R;
import com.quatatec.earnsdk.base.BaseAppDialog;
import com.quatatec.earnsdk.entity.LuckPanInfo;
import com.quatatec.earnsdk.entity.RewardInfo;
import com.quatatec.earnsdk.http.HttpApi;
import com.quatatec.earnsdk.listener.OnDialogListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 幸运转盘：奖品列表、剩余次数；抽奖落在服务端返回的 prizePosition（奖品列表下标）上并显示奖品。
 */
public class LuckPanDialog extends BaseAppDialog {

    /**
     * Replaced as a whole on load. Its indexes are the ones the server's prizePosition refers to.
     */
    private List<LuckPanInfo> mPrizes = new ArrayList<>();
    /**
     * Local spin count. It starts at 0, so spin is refused until the count has loaded.
     */
    private int mCount;
    /**
     * Set while a reward request is pending and cleared in both callbacks.
     */
    private boolean mSpinning;
    private LinearLayout mLayPanList;
    private TextView mTvCount;
    private TextView mTvResult;

    public LuckPanDialog(Activity activity, OnDialogListener onDialogListener) {
        super(activity, onDialogListener);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_luck_pan;
    }

    @Override
    public void initView() {
        mLayPanList = findViewById(R.id.layPanList);
        mTvCount = findViewById(R.id.tvPanCount);
        mTvResult = findViewById(R.id.tvPanResult);
        findViewById(R.id.btnSpin).setOnClickListener(v -> spin());
        findViewById(R.id.btnClose).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.onClose(this);
        });
        // A reused dialog is only created once, so each show reloads in onStart.
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clears the result text left over from an earlier show.
        mTvResult.setText("");
        HttpApi.getPanList(new ApiCallback<List<LuckPanInfo>>() {
            @Override
            public void onSuccess(List<LuckPanInfo> data) {
                // A null list becomes empty, so showPrizes and the position lookup in spin still
                // work. A failed load keeps the old list.
                mPrizes = data == null ? new ArrayList<LuckPanInfo>() : data;
                // -1 matches no index, so no prize is marked.
                showPrizes(-1);
            }

            @Override
            public void onFailure(ApiException e, String code, String msg) {
                ToastUtils.showShort(msg == null ? "奖品加载失败" : msg);
            }
        });
        loadCount();
    }

    /**
     * A failed count request is silent and leaves mCount unchanged.
     */
    private void loadCount() {
        HttpApi.getPanCount(new ApiCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                mCount = count == null ? 0 : count;
                mTvCount.setText("剩余抽奖次数：" + mCount);
            }

            @Override
            public void onFailure(ApiException e, String code, String msg) {
            }
        });
    }

    /** Lists the prizes; the one at {@code selected} is marked as landed on. */
    private void showPrizes(int selected) {
        mLayPanList.removeAllViews();
        for (int i = 0; i < mPrizes.size(); i++) {
            LuckPanInfo prize = mPrizes.get(i);
            TextView tv = new TextView(getContext());
            // The marker and the four-space prefix keep the unmarked rows aligned with the marked
            // one.
            tv.setText((i == selected ? "▶ " : "    ") + prizeText(prize));
            tv.setTextColor(i == selected ? Color.parseColor("#E53935") : Color.DKGRAY);
            tv.setPadding(0, 6, 0, 6);
            mLayPanList.addView(tv);
        }
    }

    private static String prizeText(LuckPanInfo prize) {
        // A null or empty name falls back to the coin amount; for example, prizeNum 50 gives
        // "50金币".
        return prize.prizeName != null && prize.prizeName.length() > 0 ? prize.prizeName : prize.prizeNum + "金币";
    }

    private void spin() {
        // Drops taps made while a spin request is pending.
        if (mSpinning) return;
        if (mCount <= 0) {
            ToastUtils.showShort("今日抽奖次数已用完");
            return;
        }
        mSpinning = true;
        HttpApi.getPanReward(new ApiCallback<RewardInfo>() {
            @Override
            public void onSuccess(RewardInfo data) {
                mSpinning = false;
                // Updated locally right away. loadCount then replaces it with the server's value.
                mCount--;
                mTvCount.setText("剩余抽奖次数：" + mCount);
                int position = data.prizePosition;
                showPrizes(position);
                // An index outside the list falls back to the reward's prizeNum. For example, with
                // 8 prizes, position -1 or 8 shows "<prizeNum>金币".
                String prize = position >= 0 && position < mPrizes.size()
                        ? prizeText(mPrizes.get(position)) : data.prizeNum + "金币";
                mTvResult.setText("恭喜抽中：" + prize);
                loadCount();
            }

            @Override
            public void onFailure(ApiException e, String code, String msg) {
                // A failed spin releases the guard and leaves the count unchanged.
                mSpinning = false;
                ToastUtils.showShort(msg == null ? "抽奖失败" : msg);
            }
        });
    }
}
