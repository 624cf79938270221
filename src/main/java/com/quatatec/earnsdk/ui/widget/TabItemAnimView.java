/*
 * Adapts a BottomTabInfo to the indicator's ITabView. getView builds the view once and caches it,
 * so later calls return the same view and ignore their context. The view gets the name, the
 * Glide-loaded icon, the marker visibility and, for marked tabs, an endless scale animation.
 * Selection changes do not alter the view.
 */
package com.quatatec.earnsdk.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quatatec.commoncore.widget.smartindicator.tabview.ITabView;
import com.quatatec.earnsdk.R;
import com.quatatec.earnsdk.entity.BottomTabInfo;

/**
 * A home bottom tab: the icon (a placeholder until preIconUrl loads) and the name; with
 * isShowCornerMarker a badge shows and the icon pulses.
 */
public class TabItemAnimView implements ITabView {
    private final BottomTabInfo mInfo;
    /**
     * The view is built on the first getView and returned unchanged afterwards.
     */
    private View mView;

    public TabItemAnimView(BottomTabInfo info) {
        mInfo = info;
    }

    @Override
    public View getView(Context context) {
        if (mView == null) {
            // Inflated with a null root, so the root's layout_ attributes get no parent params at
            // this point.
            mView = LayoutInflater.from(context).inflate(R.layout.ui_tab_item_anim, null);
            ((TextView) mView.findViewById(R.id.tvTabName)).setText(mInfo.preIconName);
            // With an empty URL, Glide is not called and the icon keeps the layout's image.
            if (!TextUtils.isEmpty(mInfo.preIconUrl)) {
                ImageView ivIcon = mView.findViewById(R.id.ivTabIcon);
                Glide.with(context).load(mInfo.preIconUrl).into(ivIcon);
            }
            mView.findViewById(R.id.tvTabMarker).setVisibility(mInfo.isShowCornerMarker ? View.VISIBLE : View.GONE);
            if (mInfo.isShowCornerMarker) {
                // The icon scales from 1 to 1.15 about its own centre (0.5, 0.5 relative to self).
                ScaleAnimation pulse = new ScaleAnimation(1f, 1.15f, 1f, 1.15f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                pulse.setDuration(600);
                // With REVERSE, one pulse is 600 ms out and 600 ms back, 1.2 s in all, repeating
                // without end.
                pulse.setRepeatCount(Animation.INFINITE);
                pulse.setRepeatMode(Animation.REVERSE);
                mView.findViewById(R.id.ivTabIcon).startAnimation(pulse);
            }
        }
        return mView;
    }

    /**
     * Selecting or deselecting the tab leaves the view as it is.
     */
    @Override
    public void onSelected() {
    }

    @Override
    public void onDeselected() {
    }
}
