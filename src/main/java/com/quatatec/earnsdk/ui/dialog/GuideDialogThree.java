/*
 * Third guide step. It points at locationGold and says the coins are there and can be viewed and
 * cashed out.
 */
package com.quatatec.earnsdk.ui.dialog;

import android.app.Activity;

import com.quatatec.earnsdk.listener.OnDialogListener;

/**
 * 新手引导第三步：指向金币/提现入口。
 */
public class GuideDialogThree extends BaseGuideDialog {

    public GuideDialogThree(Activity activity, OnDialogListener onDialogListener, int[] locationGold) {
        super(activity, onDialogListener, "金币在这里，\n点击即可查看和提现", "去提现", locationGold);
    }
}
