/*
 * Draws the indicator's scroll bar as a filled strip along the bottom of whatever span the
 * indicator passes in. The strip is red until setColor changes it, and its scroll flag tells the
 * indicator whether the bar should follow the pager or jump.
 */
package com.quatatec.commoncore.widget.smartindicator.scrollbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * A line along the bottom of the selected tab.
 */
public class LineScrollBar implements IScrollBar {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mLineHeight;
    private boolean mScrollEnable = true;

    public LineScrollBar(Context context) {
        // The height is three density-independent pixels rounded to whole pixels, so a density of
        // 2.75 gives 8 px (8.25 rounded).
        mLineHeight = Math.round(3 * context.getResources().getDisplayMetrics().density);
        mPaint.setColor(Color.RED);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    public void setScrollEnable(boolean scrollEnable) {
        mScrollEnable = scrollEnable;
    }

    @Override
    public boolean isScrollEnable() {
        return mScrollEnable;
    }

    @Override
    public void draw(Canvas canvas, int left, int right, int height) {
        // The top edge is measured up from the given height, so the strip always sits flush with
        // the indicator's bottom edge.
        canvas.drawRect(left, height - mLineHeight, right, height, mPaint);
    }
}
