/*
 * Holds a tab's normal and selected looks in fields and pushes the look for the current selection
 * onto a TextView that is built lazily. Each setter, and onSelected or onDeselected, stores its
 * value and then calls apply. apply returns early until getView has created the view. getView
 * copies any stored padding and layout params and calls apply once, so values set before the view
 * existed still take effect. The view is built on the first getView call only; later calls return
 * it and ignore their Context.
 */
package com.quatatec.commoncore.widget.smartindicator.tabview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * A text tab with an optional icon above the text and a background, each with a normal and a
 * selected value. Values may be set before the view exists.
 */
public class TextTabView implements ITabView {
    /**
     * These are resource ids and pixel sizes; an id of 0 means no icon, and a size of 0 keeps the
     * drawable's intrinsic size.
     */
    private int mNormalDrawable, mSelectedDrawable, mNormalDrawableSize, mSelectedDrawableSize;
    private String mNormalText, mSelectedText;
    private int mNormalTextColor = Color.GRAY, mSelectedTextColor = Color.BLACK;
    private int mNormalBg, mSelectedBg;
    /**
     * Stays null until setPadding is called, so getView then leaves the TextView's default padding
     * alone.
     */
    private int[] mPadding;
    private LinearLayout.LayoutParams mLayoutParams;
    private TextView mView;
    /**
     * This is the flag apply reads; it starts false, so a new tab shows the normal look.
     */
    private boolean mSelected;

    /** size in px, 0 keeps the drawable's own size. */
    public void setNormalDrawable(int resId, int size) {
        mNormalDrawable = resId;
        mNormalDrawableSize = size;
        apply();
    }

    public void setSelectedDrawable(int resId, int size) {
        mSelectedDrawable = resId;
        mSelectedDrawableSize = size;
        apply();
    }

    public void setNormalText(String text) {
        mNormalText = text;
        apply();
    }

    public void setSelectedText(String text) {
        mSelectedText = text;
        apply();
    }

    public void setNormalTextColor(int color) {
        mNormalTextColor = color;
        apply();
    }

    public void setSelectedTextColor(int color) {
        mSelectedTextColor = color;
        apply();
    }

    public void setNormalBgResource(int resId) {
        mNormalBg = resId;
        apply();
    }

    public void setSelectedBgResource(int resId) {
        mSelectedBg = resId;
        apply();
    }

    public void setPadding(int left, int top, int right, int bottom) {
        mPadding = new int[] { left, top, right, bottom };
        if (mView != null) {
            mView.setPadding(left, top, right, bottom);
        }
    }

    /** Kept by the indicator instead of its own tab width. */
    public void setLayoutParams(LinearLayout.LayoutParams params) {
        mLayoutParams = params;
        if (mView != null) {
            mView.setLayoutParams(params);
        }
    }

    @Override
    public View getView(Context context) {
        // Only the first call builds the view; the padding and params set earlier are applied here
        // because the setters could not reach a view that did not exist yet.
        if (mView == null) {
            mView = new TextView(context);
            mView.setGravity(Gravity.CENTER);
            mView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            if (mPadding != null) {
                mView.setPadding(mPadding[0], mPadding[1], mPadding[2], mPadding[3]);
            }
            if (mLayoutParams != null) {
                mView.setLayoutParams(mLayoutParams);
            }
            apply();
        }
        return mView;
    }

    @Override
    public void onSelected() {
        mSelected = true;
        apply();
    }

    @Override
    public void onDeselected() {
        mSelected = false;
        apply();
    }

    private void apply() {
        if (mView == null) {
            return;
        }
        // Every part of the look is picked by mSelected, so switching state redraws icon, text,
        // colour and background together.
        int resId = mSelected ? mSelectedDrawable : mNormalDrawable;
        int size = mSelected ? mSelectedDrawableSize : mNormalDrawableSize;
        // The icon is reloaded from its resource on every apply; an id of 0 removes it.
        Drawable top = resId == 0 ? null : ContextCompat.getDrawable(mView.getContext(), resId);
        if (top != null) {
            // setCompoundDrawables uses the drawable's existing bounds, so they must be set here;
            // size 48 gives a 48×48 icon, and size 0 keeps the intrinsic width and height.
            top.setBounds(0, 0, size > 0 ? size : top.getIntrinsicWidth(), size > 0 ? size : top.getIntrinsicHeight());
        }
        // The other sides are passed as null, so only the top icon is ever shown.
        mView.setCompoundDrawables(null, top, null, null);
        mView.setText(mSelected ? mSelectedText : mNormalText);
        mView.setTextColor(mSelected ? mSelectedTextColor : mNormalTextColor);
        int bg = mSelected ? mSelectedBg : mNormalBg;
        // A background id of 0 clears the background instead of keeping the previous one, so going
        // from a selected background to no normal background removes it.
        if (bg != 0) {
            mView.setBackgroundResource(bg);
        } else {
            mView.setBackground(null);
        }
    }
}
