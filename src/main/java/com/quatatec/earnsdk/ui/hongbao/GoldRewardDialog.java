/*
 * Shows a gold amount with up to three controls. The constructor fixes the amount and whether
 * doubling is offered. initView writes the amount through the ui_gold_add format and wires each
 * control to report. report dismisses the dialog and then hands its word to the listener set by
 * setOnGoldRewardListener.
 */
package com.quatatec.earnsdk.ui.hongbao;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.quatatec.commoncore.utils.DisplayUtils;
import com.quatatec.earnsdk.R;
import com.quatatec.earnsdk.base.BaseAppDialog;

/**
 * The gold an H5 page was given. Each control dismisses and reports its word to the page:
 * "double", "receive" or "close".
 */
public class GoldRewardDialog extends BaseAppDialog {

    public interface OnGoldRewardListener {
        void callBack(String str);
    }

    private final int mNum;
    private final boolean mIsDouble;
    /**
     * This may stay null, and report then only dismisses.
     */
    private OnGoldRewardListener mGoldRewardListener;

    public GoldRewardDialog(Activity activity, int num, boolean isDouble) {
        super(activity, null);
        mNum = num;
        mIsDouble = isDouble;
    }

    public void setOnGoldRewardListener(OnGoldRewardListener listener) {
        mGoldRewardListener = listener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_gold_reward;
    }

    @Override
    public void setWindowStyle(WindowManager.LayoutParams lp) {
        // The width is four fifths of the screen: for example, a screen 1080 px wide gives 864 px.
        lp.width = DisplayUtils.getScreenWidth() * 4 / 5;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tvGoldRewardNum)).setText(getContext().getString(R.string.ui_gold_add, mNum));
        View btnDouble = findViewById(R.id.btnGoldRewardDouble);
        // GONE rather than INVISIBLE, so the hidden button leaves no empty space in the layout.
        btnDouble.setVisibility(mIsDouble ? View.VISIBLE : View.GONE);
        btnDouble.setOnClickListener(v -> report("double"));
        findViewById(R.id.btnGoldRewardReceive).setOnClickListener(v -> report("receive"));
        findViewById(R.id.ivGoldRewardClose).setOnClickListener(v -> report("close"));
    }

    private void report(String word) {
        // The dialog is gone before the listener runs, whatever the listener does next.
        dismiss();
        if (mGoldRewardListener != null) {
            mGoldRewardListener.callBack(word);
        }
    }
}
