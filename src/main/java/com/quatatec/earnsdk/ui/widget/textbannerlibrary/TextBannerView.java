/*
 * A ViewFlipper whose children are single-line TextViews built by setDatas. The constructor fixes
 * the flip interval and the in and out translate animations, so every child uses them. Flipping
 * runs only between startViewAnimator and the next stopViewAnimator or setDatas.
 */
package com.quatatec.earnsdk.ui.widget.textbannerlibrary;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * Shows the notices one after another, 4 s each, sliding up.
 */
public class TextBannerView extends ViewFlipper {

    public TextBannerView(Context context) {
        this(context, null);
    }

    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(4000);
        // The new line moves from one view height below (1f) to its place, while the old one moves
        // to one height above (-1f).
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        // The slide takes 300 ms, well inside the 4000 ms interval.
        animation.setDuration(300);
        return animation;
    }

    /** Empty entries are left out. */
    public void setDatas(List<String> datas) {
        // Old lines are dropped and flipping stops, so startViewAnimator must be called again
        // after new data.
        stopFlipping();
        removeAllViews();
        // datas must be non-null. Each non-empty string becomes one child.
        for (String text : datas) {
            if (TextUtils.isEmpty(text)) {
                continue;
            }
            TextView tv = new TextView(getContext());
            tv.setText(text);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tv.setSingleLine(true);
            // MARQUEE scrolls only while the view is selected, so each line copies the banner's
            // selected state.
            tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setSelected(isSelected());
            addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void startViewAnimator() {
        // With a single line there is nothing to flip to. For example, one notice plus an empty
        // string stays still.
        if (getChildCount() > 1) {
            startFlipping();
        }
    }

    public void stopViewAnimator() {
        stopFlipping();
    }
}
