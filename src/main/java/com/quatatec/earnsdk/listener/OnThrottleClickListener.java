package com.quatatec.earnsdk.listener;

import android.view.View;

/**
 * A click listener that drops a click coming within a short interval of the last accepted one.
 */
public abstract class OnThrottleClickListener implements View.OnClickListener {
    private static final long INTERVAL = 500;
    private long mLastClickTime;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - mLastClickTime < INTERVAL) return;
        mLastClickTime = now;
        onThrottleClick(v);
    }

    protected abstract void onThrottleClick(View v);
}
