package com.quatatec.commoncore.widget.smartindicator.adapter;

import android.content.Context;
import android.widget.LinearLayout;

import com.quatatec.commoncore.widget.smartindicator.SmartIndicator;
import com.quatatec.commoncore.widget.smartindicator.scrollbar.IScrollBar;
import com.quatatec.commoncore.widget.smartindicator.tabview.ITabView;

/**
 * Supplies the tabs and the optional scroll bar of a SmartIndicator.
 */
public abstract class IndicatorAdapter {

    public abstract ITabView getTabView(Context context, int position, LinearLayout parent);

    /** May return null for no scroll bar. */
    public abstract IScrollBar getScrollBar(Context context);

    public abstract int getTabCount();

    public abstract void onAttachToIndicator(Context context, SmartIndicator indicator);
}
