/*
 * First guide step of the song-guessing edition. It is the same as GuideDialogOne but with its own
 * welcome text, and points at the given location.
 */
package com.quatatec.earnsdk.ui.dialog;

import android.app.Activity;

import com.quatatec.earnsdk.listener.OnDialogListener;

/**
 * 新手引导第一步（猜歌版）：指向首页的答题入口。
 */
public class GuideDialogOneCaiGe extends BaseGuideDialog {

    public GuideDialogOneCaiGe(Activity activity, OnDialogListener onDialogListener, int[] location) {
        super(activity, onDialogListener, "欢迎来到猜歌赢红包！\n猜对歌名就能赚金币", "开始", location);
    }
}
