/*
 * Shared base of the guide step dialogs: a full-screen transparent window with a text, a next
 * button and an optional pointer. The button passes the click to the listener's onConfirm and does
 * not dismiss, so closing the step is left to the listener. Subclasses only supply the text, the
 * button label and the target location.
 */
package com.quatatec.earnsdk.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.quatatec.commoncore.utils.DisplayUtils;
import com.quatatec.earnsdk.R;
import com.quatatec.earnsdk.base.BaseAppDialog;
import com.quatatec.earnsdk.listener.OnDialogListener;

/**
 * 新手引导弹窗的公共部分：全屏蒙层、引导文字、可选的指向箭头和“下一步”（onConfirm）。
 */
abstract class BaseGuideDialog extends BaseAppDialog {

    private final String mText;
    private final String mNextText;
    /**
     * Target screen coordinates {x, y}, or null for a step without a pointer.
     */
    private final int[] mLocation;

    BaseGuideDialog(Activity activity, OnDialogListener listener, String text, String nextText, int[] location) {
        super(activity, listener);
        mText = text;
        mNextText = nextText;
        mLocation = location;
    }

    @Override
    public void setWindowStyle(WindowManager.LayoutParams windowParams) {
        // Match-parent in both directions, so the overlay covers the whole screen.
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_guide;
    }

    @Override
    public void initView() {
        // the back key closes a step (a step whose video cannot play must not trap the user)
        setCanceledOnTouchOutside(false);
        // A transparent window background, so only the layout's own overlay is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) findViewById(R.id.tvGuideText)).setText(mText);
        Button next = findViewById(R.id.btnGuideNext);
        next.setText(mNextText);
        next.setOnClickListener(v -> {
            if (mListener != null) mListener.onConfirm(this);
        });
        pointAt(findViewById(R.id.tvGuidePointer), mLocation);
    }

    /** Puts the arrow just below the given screen position; {0, 0} (not measured yet) shows none. */
    private static void pointAt(final View pointer, final int[] location) {
        // A null location or {0, 0} leaves the pointer untouched; any other value makes it
        // visible.
        if (location == null || (location[0] == 0 && location[1] == 0)) {
            return;
        }
        pointer.setVisibility(View.VISIBLE);
        // Posted so the parent is laid out and has a real screen position. Example: a target at
        // (300, 800) with the parent at (0, 60) gives a translation of (300, 740 + 40dp).
        pointer.post(() -> {
            int[] parent = new int[2];
            ((View) pointer.getParent()).getLocationOnScreen(parent);
            pointer.setTranslationX(location[0] - parent[0]);
            pointer.setTranslationY(location[1] - parent[1] + DisplayUtils.dp2px(40));
        });
    }
}
