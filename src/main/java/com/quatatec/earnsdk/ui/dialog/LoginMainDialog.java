/*
 * WeChat login dialog that back and outside touches can't cancel. It ends only in one of two ways:
 * a successful login dismisses it and calls onConfirm, and the close button dismisses it and calls
 * onClose. mIsFromReward picks the title and message: claim the newcomer red packet, or cash coins
 * out to WeChat.
 */
package com.quatatec.earnsdk.ui.dialog;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;

import com.quatatec.commoncore.utils.ToastUtils;
import com.quatatec.earnsdk.R;
import com.quatatec.earnsdk.base.BaseAppDialog;
import com.quatatec.earnsdk.entity.LoginInfo;
import com.quatatec.earnsdk.helper.LoginHelper;
import com.quatatec.earnsdk.listener.OnDialogListener;
import com.quatatec.earnsdk.listener.OnLoginListener;

/**
 * 微信登录弹窗：登录成功关闭并 onConfirm；关闭 = onClose。
 */
public class LoginMainDialog extends BaseAppDialog {

    private final boolean mIsFromReward;

    public LoginMainDialog(Activity activity, boolean isFromReward, OnDialogListener onDialogListener) {
        super(activity, onDialogListener);
        mIsFromReward = isFromReward;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_message;
    }

    @Override
    public void initView() {
        setCancelable(false);
        ((TextView) findViewById(R.id.tvDialogTitle)).setText(mIsFromReward ? "登录领取红包" : "微信登录");
        ((TextView) findViewById(R.id.tvDialogMessage)).setText(mIsFromReward
                ? "登录微信即可领取新人红包" : "登录微信后金币可提现到微信");
        Button login = findViewById(R.id.btnDialogConfirm);
        login.setText("微信一键登录");
        // A failed login keeps the dialog open and shows a toast, with a default text when msg is
        // null, so the user can try again.
        login.setOnClickListener(v -> LoginHelper.loginWX(mActivity, new OnLoginListener() {
            @Override
            public void onSuccess(LoginInfo user, String loginType) {
                // Dismissed before the listener is told, so the listener can go on to show another
                // dialog.
                dismiss();
                if (mListener != null) mListener.onConfirm(LoginMainDialog.this);
            }

            @Override
            public void onFailed(String msg) {
                ToastUtils.showShort(msg == null ? "登录失败" : msg);
            }
        }));
        findViewById(R.id.btnDialogClose).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.onClose(this);
        });
    }
}
