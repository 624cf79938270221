/*
 * Reuses the whole privacy prompt, with its links and its buttons that never dismiss, and replaces
 * only the body text with a second confirmation.
 */
package com.quatatec.earnsdk.ui.dialog;

import android.app.Activity;

import com.quatatec.earnsdk.listener.OnDialogListener;

/**
 * 拒绝隐私政策后的挽留弹窗：同意 = onConfirm，仍不同意 = onClose。
 */
public class ProtocolKeepDialog extends ProtocolGuideDialog {

    public ProtocolKeepDialog(Activity activity, OnDialogListener onDialogListener) {
        super(activity, onDialogListener);
    }

    /**
     * Called by the parent's initView, so this text replaces the first-launch wording.
     */
    @Override
    protected String getContent() {
        return "我们将严格按照《隐私政策》保护您的个人信息。若您不同意，将无法使用本应用的服务，"
                + "请您再次确认是否同意。";
    }
}
