/*
 * Second guide step, shown without a pointer. It announces the newcomer reward, claimed by
 * watching a video, with a claim button.
 */
package com.quatatec.earnsdk.ui.dialog;

import android.app.Activity;

import com.quatatec.earnsdk.listener.OnDialogListener;

/**
 * 新手引导第二步：领取新人奖励（调用方决定是否播放激励视频）。
 */
public class GuideDislogTwo extends BaseGuideDialog {

    public GuideDislogTwo(Activity activity, OnDialogListener onDialogListener) {
        super(activity, onDialogListener, "恭喜获得新人奖励！\n看视频即可领取", "领取奖励", null);
    }
}
