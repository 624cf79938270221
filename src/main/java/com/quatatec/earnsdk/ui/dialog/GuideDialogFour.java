/*
 * Fourth guide step, shown without a pointer. Its text asks the user to bind WeChat for instant
 * cash-out, and its button leads to binding.
 */
package com.quatatec.earnsdk.ui.dialog;

import android.app.Activity;

import com.quatatec.earnsdk.listener.OnDialogListener;

/**
 * 新手引导第四步：在钱包弹窗上提示绑定微信提现。
 */
public class GuideDialogFour extends BaseGuideDialog {

    public GuideDialogFour(Activity activity, OnDialogListener onDialogListener) {
        super(activity, onDialogListener, "绑定微信，\n提现秒到账", "去绑定", null);
    }
}
