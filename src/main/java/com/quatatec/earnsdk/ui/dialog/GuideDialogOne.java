/*
 * First guide step of the idiom edition. It shows a welcome text and a start button and points at
 * the given location.
 */
package com.quatatec.earnsdk.ui.dialog;

import android.app.Activity;

import com.quatatec.earnsdk.listener.OnDialogListener;

/**
 * 新手引导第一步（成语版）：指向首页的答题入口。
 */
public class GuideDialogOne extends BaseGuideDialog {

    public GuideDialogOne(Activity activity, OnDialogListener onDialogListener, int[] location) {
        super(activity, onDialogListener, "欢迎来到成语闯关！\n答对成语就能赚金币", "开始", location);
    }
}
