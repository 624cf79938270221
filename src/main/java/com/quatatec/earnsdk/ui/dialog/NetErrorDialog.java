/*
 * Shows a fixed network-failure message with a retry button and a close button, and reports which
 * one the user pressed. Both buttons dismiss the dialog before they call the listener.
 */
package com.quatatec.earnsdk.ui.dialog;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;

import com.quatatec.earnsdk.R;
import com.quatatec.earnsdk.base.BaseAppDialog;
import com.quatatec.earnsdk.listener.OnDialogListener;

/**
 * 网络错误弹窗：重试 = onConfirm，关闭 = dismiss + onClose。
 */
public class NetErrorDialog extends BaseAppDialog {

    public NetErrorDialog(Activity activity, OnDialogListener onDialogListener) {
        super(activity, onDialogListener);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_message;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tvDialogTitle)).setText("网络异常");
        ((TextView) findViewById(R.id.tvDialogMessage)).setText("网络连接失败，请检查网络后重试");
        Button retry = findViewById(R.id.btnDialogConfirm);
        retry.setText("重试");
        retry.setOnClickListener(v -> {
            // The home's retry finishes the activity, so the window is closed here first.
            dismiss();
            if (mListener != null) mListener.onConfirm(this);
        });
        // Closing follows the same order as retry: the window goes away first, then onClose tells
        // the caller.
        findViewById(R.id.btnDialogClose).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.onClose(this);
        });
    }
}
