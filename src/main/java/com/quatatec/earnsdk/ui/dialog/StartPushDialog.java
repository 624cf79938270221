/*
 * Asks the user to turn on notifications. "去开启" only calls onConfirm and leaves closing to the
 * caller. The close button dismisses, then calls onClose.
 */
package com.quatatec.earnsdk.ui.dialog;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;

import com.quatatec.earnsdk.R;
import com.quatatec.earnsdk.base.BaseAppDialog;
import com.quatatec.earnsdk.listener.OnDialogListener;

/**
 * 开启通知提醒弹窗：“去开启” = onConfirm（调用方决定是否关闭），关闭 = dismiss + onClose。
 */
public class StartPushDialog extends BaseAppDialog {

    public StartPushDialog(Activity activity, OnDialogListener onDialogListener) {
        super(activity, onDialogListener);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_message;
    }

    @Override
    public void initView() {
        // Back and outside taps are disabled, so one of the two buttons must settle the dialog.
        setCancelable(false);
        ((TextView) findViewById(R.id.tvDialogTitle)).setText("开启提现通知");
        ((TextView) findViewById(R.id.tvDialogMessage)).setText("开启通知，提现到账第一时间提醒你");
        Button confirm = findViewById(R.id.btnDialogConfirm);
        confirm.setText("去开启");
        // No dismiss here: the caller decides whether the dialog stays while settings are opened.
        confirm.setOnClickListener(v -> {
            if (mListener != null) mListener.onConfirm(this);
        });
        findViewById(R.id.btnDialogClose).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.onClose(this);
        });
    }
}
