/*
 * Loads the daily sign-in days from the server, lists them, and signs in for today on request.
 * Each load replaces mSignList and redraws the list. Today's entry is found by comparing lastSign
 * with DateUtils.getCurrentDate. A successful sign marks the entry, saves current_day_sign and
 * reloads the list. It also posts true on "et_sign".
 */
package com.quatatec.earnsdk.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.quatatec.commoncore.http.callback.ApiCallback;
import com.quatatec.commoncore.http.exception.ApiException;
import com.quatatec.commoncore.utils.SPUtils;
import com.quatatec.commoncore.utils.ToastUtils;
import com.quatatec.earnsdk.R;
import com.quatatec.earnsdk.base.BaseAppDialog;
import com.quatatec.earnsdk.entity.RewardInfo;
import com.quatatec.earnsdk.entity.SignInfo;
import com.quatatec.earnsdk.helper.GlobalInfoHelper;
import com.quatatec.earnsdk.http.HttpApi;
import com.quatatec.earnsdk.listener.OnDialogListener;
import com.quatatec.earnsdk.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日签到：列出每天（日期、奖励、是否已签），签到今天，通知首页刷新签到角标（et_sign = true）。
 */
public class SignDialog extends BaseAppDialog {

    /**
     * Replaced as a whole by each load and never null. It starts empty, so getToday finds nothing
     * until the first load arrives.
     */
    private List<SignInfo> mSignList = new ArrayList<>();
    private LinearLayout mLaySignList;
    private TextView mTvResult;
    private Button mBtnSign;
    /**
     * True while a sign request is pending, so repeated taps send only one request.
     */
    private boolean mSigning;

    public SignDialog(Activity activity, OnDialogListener onDialogListener) {
        super(activity, onDialogListener);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_sign;
    }

    @Override
    public void initView() {
        mLaySignList = findViewById(R.id.laySignList);
        mTvResult = findViewById(R.id.tvSignResult);
        mBtnSign = findViewById(R.id.btnSign);
        mBtnSign.setOnClickListener(v -> signToday());
        findViewById(R.id.btnClose).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.onClose(this);
        });
        // Loads again even if initSignList was called before the dialog was shown, because views
        // did not exist then.
        initSignList();
    }

    /** Reloads the sign days from the server; may be called before the dialog was ever shown. */
    public void initSignList() {
        HttpApi.getSignList(new ApiCallback<List<SignInfo>>() {
            @Override
            public void onSuccess(List<SignInfo> data) {
                // A null response becomes an empty list, which clears the rows and leaves the
                // button on its "sign now" label.
                mSignList = data == null ? new ArrayList<SignInfo>() : data;
                showSignList();
            }

            @Override
            public void onFailure(ApiException e, String code, String msg) {
                ToastUtils.showShort(msg == null ? "签到数据加载失败" : msg);
            }
        });
    }

    private void showSignList() {
        // Views exist only after initView, so earlier loads store data without drawing it.
        if (mLaySignList == null) return;
        mLaySignList.removeAllViews();
        for (SignInfo info : mSignList) {
            TextView tv = new TextView(getContext());
            // Each row reads as date, then prize amount and unit, then status. A state of 1 counts
            // as signed and any other value as not signed.
            tv.setText(info.lastSign + "    +" + info.prizeNum + GlobalInfoHelper.getPrizeUnit(info.prizeType) + "    " + (info.state == 1 ? "已签到" : "未签到"));
            tv.setTextColor(info.state == 1 ? Color.GRAY : Color.parseColor("#E53935"));
            tv.setPadding(0, 6, 0, 6);
            mLaySignList.addView(tv);
        }
        SignInfo today = getToday();
        // Without an entry for today, the button still offers to sign. signToday then shows a
        // loading message instead.
        mBtnSign.setText(today != null && today.state == 1 ? "今日已签到" : "立即签到");
    }

    /**
     * Matches the lastSign strings exactly against the current date string. It returns the first
     * match, or null.
     */
    private SignInfo getToday() {
        String date = DateUtils.getCurrentDate();
        for (SignInfo info : mSignList) {
            if (date.equals(info.lastSign)) return info;
        }
        return null;
    }

    private void signToday() {
        final SignInfo today = getToday();
        if (today == null) {
            ToastUtils.showShort("签到数据加载中，请稍后");
            return;
        }
        if (today.state == 1) {
            ToastUtils.showShort("今天已经签到过了，明天再来吧");
            return;
        }
        // Checked after the two message cases, so those messages still show while a request is
        // pending.
        if (mSigning) return;
        mSigning = true;
        HttpApi.sign(today.taskId, today.lastSign, today.is7Days, new ApiCallback<RewardInfo>() {
            @Override
            public void onSuccess(RewardInfo data) {
                mSigning = false;
                // Marks the entry at once, so another tap before the reload shows "already signed"
                // instead of sending again.
                today.state = 1;
                String text = "签到成功，获得" + data.prizeNum + GlobalInfoHelper.getPrizeUnit(data.prizeType);
                mTvResult.setText(text);
                ToastUtils.showShort(text);
                SPUtils.put("current_day_sign", true);
                initSignList();
                // Tells listeners that today is now signed, for example so the home page can
                // refresh its sign badge.
                LiveEventBus.get("et_sign", Boolean.class).post(true);
            }

            @Override
            public void onFailure(ApiException e, String code, String msg) {
                mSigning = false;
                ToastUtils.showShort(msg == null ? "签到失败" : msg);
            }
        });
    }
}
