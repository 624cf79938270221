/*
 * Builds a horizontal tab strip inside a scroll view. setAdapter creates one tab view per index in
 * an inner LinearLayout and wires its clicks; a click passes through onTabClick and setCurrentTab
 * to selectTab, which updates tab states, listeners and the scroll position. With a bound
 * ViewPager, a tab change turns the page and the pager's callbacks select the tab and feed the
 * offset that drawScrollBar uses to slide the bar between tabs. mCurrentTab is the selected index
 * shared by all these paths, while mScrollPosition and mScrollOffset say where the bar is drawn.
 */
package com.quatatec.commoncore.widget.smartindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.quatatec.commoncore.widget.smartindicator.adapter.IndicatorAdapter;
import com.quatatec.commoncore.widget.smartindicator.scrollbar.IScrollBar;
import com.quatatec.commoncore.widget.smartindicator.tabview.ITabView;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab strip: one tab view per adapter tab, scrollable, or sharing the width when fixed. It can
 * follow a ViewPager (bindViewPager) or only report clicks.
 */
public class SmartIndicator extends HorizontalScrollView {

    public interface OnTabClickListener {
        /** @return true when the click is handled and the tab must not be selected. */
        boolean onClick(View v, int position);
    }

    public interface OnTabSelectedListener {
        void onSelected(View tabView, int position);

        void onDeselected(View tabView, int position);
    }

    /**
     * Sole child of the scroll view; tab views are its children in adapter order, so a child index
     * equals a tab position.
     */
    private final LinearLayout mTabLayout;
    private final List<ITabView> mTabs = new ArrayList<>();
    /**
     * Index-aligned with mTabs: true when the tab view came with LinearLayout params, which
     * applyTabParams then leaves untouched.
     */
    private final List<Boolean> mOwnParams = new ArrayList<>();
    private IScrollBar mScrollBar;
    private boolean mFixEnable;
    private boolean mScrollBarFront;
    private boolean mSmoothScroll = true;
    private int mCurrentTab = 0;
    /**
     * Page the bar starts from; together with mScrollOffset, a fraction from 0 to 1 toward the
     * next page, it places the bar, e.g. 0.5 puts it halfway between two tabs.
     */
    private int mScrollPosition = 0;
    private float mScrollOffset;
    private ViewPager mViewPager;
    private OnTabClickListener mOnTabClickListener;
    private OnTabSelectedListener mOnTabSelectedListener;

    public SmartIndicator(Context context) {
        this(context, null);
    }

    public SmartIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Hides the scroll view's own scroll bar; the indicator bar is drawn separately in
        // dispatchDraw.
        setHorizontalScrollBarEnabled(false);
        mTabLayout = new LinearLayout(context);
        mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
        // WRAP_CONTENT width lets the strip grow past the view and scroll; fill viewport stretches
        // it when tabs are fixed.
        addView(mTabLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** true: the tabs share the indicator's width instead of scrolling. */
    public void setFixEnable(boolean fixEnable) {
        mFixEnable = fixEnable;
        // Fill viewport stretches the strip to this view's width, so the weight-1 tabs set by
        // applyTabParams split it evenly.
        setFillViewport(fixEnable);
        applyTabParams();
    }

    /** As setFixEnable, applied once the current layout pass is over. */
    public void setFixEnableAsync(final boolean fixEnable) {
        post(new Runnable() {
            @Override
            public void run() {
                setFixEnable(fixEnable);
            }
        });
    }

    public void setScrollBarFront(boolean front) {
        mScrollBarFront = front;
        // Redraws so that dispatchDraw puts the bar on the new side of the tabs.
        invalidate();
    }

    public void setSmoothScrollEnable(boolean smooth) {
        mSmoothScroll = smooth;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        mOnTabClickListener = listener;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mOnTabSelectedListener = listener;
    }

    /** Builds the tabs again; the current tab keeps its index when it still exists. */
    public void setAdapter(IndicatorAdapter adapter) {
        Context context = getContext();
        // Views, tab objects and param flags are cleared together so the three lists stay
        // index-aligned.
        mTabLayout.removeAllViews();
        mTabs.clear();
        mOwnParams.clear();
        int count = adapter.getTabCount();
        for (int i = 0; i < count; i++) {
            ITabView tab = adapter.getTabView(context, i, mTabLayout);
            View view = tab.getView(context);
            // A view still attached elsewhere is detached first, since addView throws for a view
            // that already has a parent.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mOwnParams.add(view.getLayoutParams() instanceof LinearLayout.LayoutParams);
            // Copied into a final local so that each click listener captures its own index.
            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(v, position);
                }
            });
            mTabs.add(tab);
            mTabLayout.addView(view);
        }
        applyTabParams();
        // The scroll bar is replaced on every setAdapter and may be null, in which case no bar is
        // drawn.
        mScrollBar = adapter.getScrollBar(context);
        adapter.onAttachToIndicator(context, this);
        // A bound pager's page takes precedence over the old index, so the selected tab matches
        // the page on screen.
        if (mViewPager != null) {
            mCurrentTab = mViewPager.getCurrentItem();
        }
        // e.g. current index 4 with a new three-tab adapter falls back to 0.
        if (mCurrentTab >= count) {
            mCurrentTab = 0;
        }
        mScrollPosition = mCurrentTab;
        // States are set directly without calling the selection listener, since this rebuilds the
        // tabs rather than reacting to a user change.
        for (int i = 0; i < count; i++) {
            if (i == mCurrentTab) {
                mTabs.get(i).onSelected();
            } else {
                mTabs.get(i).onDeselected();
            }
        }
        invalidate();
    }

    /** Keeps tab and page in step: a page change selects its tab, a tab change turns the page. */
    public void bindViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Scroll callbacks only move the bar; the selection itself waits for
                // onPageSelected.
                mScrollPosition = position;
                mScrollOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Aligns the tab with the pager's page at bind time; selectTab does nothing when that page
        // already equals mCurrentTab.
        selectTab(viewPager.getCurrentItem());
    }

    public void setCurrentTab(int position) {
        // Out-of-range positions are ignored, including every call before setAdapter, when there
        // are no tabs.
        if (position < 0 || position >= mTabs.size()) {
            return;
        }
        if (mViewPager != null && mViewPager.getCurrentItem() != position) {
            // onPageSelected selects the tab
            mViewPager.setCurrentItem(position, mSmoothScroll);
        } else {
            // Without a pager, or when the pager already shows this page, the tab is selected
            // directly.
            selectTab(position);
        }
    }

    private void onTabClick(View v, int position) {
        // A listener that returns true consumes the click, so the tab keeps its old selection.
        if (mOnTabClickListener != null && mOnTabClickListener.onClick(v, position)) {
            return;
        }
        setCurrentTab(position);
    }

    private void selectTab(int position) {
        // Reselecting the current tab does nothing: no callbacks and no scroll.
        if (position == mCurrentTab || position < 0 || position >= mTabs.size()) {
            return;
        }
        int old = mCurrentTab;
        mCurrentTab = position;
        // The old tab is deselected and reported before the new one is selected, so listeners see
        // onDeselected first.
        if (old >= 0 && old < mTabs.size()) {
            mTabs.get(old).onDeselected();
            if (mOnTabSelectedListener != null) {
                mOnTabSelectedListener.onDeselected(mTabLayout.getChildAt(old), old);
            }
        }
        mTabs.get(position).onSelected();
        if (mOnTabSelectedListener != null) {
            mOnTabSelectedListener.onSelected(mTabLayout.getChildAt(position), position);
        }
        // Without a pager nothing reports scrolling, so the bar jumps to the new tab with no
        // offset.
        if (mViewPager == null) {
            mScrollPosition = position;
            mScrollOffset = 0;
        }
        View tab = mTabLayout.getChildAt(position);
        // Centres the tab: with a view width of 1080 and a tab at left 900 with width 200, x = 900
        // - 440 = 460; scrollTo and smoothScrollTo clamp negative and too-large values to the
        // scroll range.
        int x = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
        if (mSmoothScroll) {
            smoothScrollTo(x, 0);
        } else {
            scrollTo(x, 0);
        }
        invalidate();
    }

    private void applyTabParams() {
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            // Tabs that brought their own LinearLayout params keep what the adapter set.
            if (mOwnParams.get(i)) {
                continue;
            }
            // Fixed mode gives width 0 and weight 1, so the tabs share the width equally;
            // otherwise each tab wraps its content.
            mTabLayout.getChildAt(i).setLayoutParams(mFixEnable
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn before the children, the bar sits behind the tabs; drawn after them, it sits on
        // top.
        if (!mScrollBarFront) {
            drawScrollBar(canvas);
        }
        super.dispatchDraw(canvas);
        if (mScrollBarFront) {
            drawScrollBar(canvas);
        }
    }

    private void drawScrollBar(Canvas canvas) {
        int count = mTabLayout.getChildCount();
        if (mScrollBar == null || count == 0) {
            return;
        }
        // The bar follows the pager's scroll only when the bar allows scrolling and a pager is
        // bound; otherwise it sits on the selected tab.
        boolean follow = mScrollBar.isScrollEnable() && mViewPager != null;
        // Clamped to the last child in case a stored position is beyond the current tab count.
        int position = Math.min(follow ? mScrollPosition : mCurrentTab, count - 1);
        View tab = mTabLayout.getChildAt(position);
        float left = tab.getLeft();
        float right = tab.getRight();
        if (follow && position + 1 < count) {
            View next = mTabLayout.getChildAt(position + 1);
            // Moves both edges toward the next tab, e.g. left 0 and next left 200 at offset 0.25
            // gives 50; the bar's width changes too when the tabs differ in width.
            left += (next.getLeft() - left) * mScrollOffset;
            right += (next.getRight() - right) * mScrollOffset;
        }
        // Tab bounds are relative to the inner layout, so its left edge is added to place them in
        // this view's content coordinates.
        int offset = mTabLayout.getLeft();
        mScrollBar.draw(canvas, offset + (int) left, offset + (int) right, getHeight());
    }
}
