/*
 * Shows the first-launch privacy prompt, with two links that open the user agreement and the
 * privacy policy in SimpleWebActivity. Agree and refuse only report to the listener. The caller
 * must dismiss the dialog itself. Subclasses change the body text by overriding getContent.
 */
package com.quatatec.earnsdk.ui.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.quatatec.earnsdk.R;
import com.quatatec.earnsdk.base.BaseAppDialog;
import com.quatatec.earnsdk.base.SimpleWebActivity;
import com.quatatec.earnsdk.config.CommConstants;
import com.quatatec.earnsdk.listener.OnDialogListener;

/**
 * 首次启动的隐私政策弹窗：同意 = onConfirm，不同意 = onClose；关闭由调用方决定。
 */
public class ProtocolGuideDialog extends BaseAppDialog {

    public ProtocolGuideDialog(Activity activity, OnDialogListener onDialogListener) {
        super(activity, onDialogListener);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_protocol;
    }

    /**
     * Supplies the body text that initView places in tvProtocolContent. ProtocolKeepDialog
     * overrides it and keeps the rest of the layout and behaviour.
     */
    protected String getContent() {
        return "感谢您的信任与使用！我们非常重视您的个人信息和隐私保护。请您在使用前仔细阅读"
                + "《用户协议》和《隐私政策》，点击“同意”即表示您已阅读并同意全部条款。";
    }

    @Override
    public void initView() {
        // Back and outside taps cannot close the prompt, so only the agree and refuse buttons
        // settle it.
        setCancelable(false);
        ((TextView) findViewById(R.id.tvProtocolContent)).setText(getContent());
        findViewById(R.id.tvUserAgreement).setOnClickListener(v ->
                SimpleWebActivity.start(mActivity, CommConstants.PROTOCOL_URL3, "用户协议"));
        findViewById(R.id.tvPrivacyPolicy).setOnClickListener(v ->
                SimpleWebActivity.start(mActivity, CommConstants.PROTOCOL_URL2, "隐私政策"));
        // Neither button calls dismiss, so the dialog stays on screen until the listener closes
        // it.
        findViewById(R.id.btnAgree).setOnClickListener(v -> {
            if (mListener != null) mListener.onConfirm(this);
        });
        findViewById(R.id.btnRefuse).setOnClickListener(v -> {
            if (mListener != null) mListener.onClose(this);
        });
    }
}
