package com.quatatec.commoncore.widget.smartindicator.scrollbar;

import android.graphics.Canvas;

public interface IScrollBar {

    /** true: the bar follows the pager while it scrolls; false: it jumps to the selected tab. */
    boolean isScrollEnable();

    /** Draws the bar under the tab spanning left..right of an indicator of the given height. */
    void draw(Canvas canvas, int left, int right, int height);
}
