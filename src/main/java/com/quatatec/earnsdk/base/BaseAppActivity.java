/*
 * Builds each screen on one shared layout. onCreate sets activity_base, wires the title text and
 * back button, inflates the subclass layout into the content frame, and registers with the event
 * bus when the class is annotated. It then runs the four subclass hooks in a fixed order. onResume
 * and onPause report the page from getPageEvent to statistics, and onDestroy unregisters from the
 * bus only if onCreate registered.
 */
package com.quatatec.earnsdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.quatatec.commoncore.event.BindEventBus;
import com.quatatec.commoncore.event.EventBusUtils;
import com.quatatec.commoncore.event.EventMessage;
import com.quatatec.earnsdk.R;
import com.quatatec.earnsdk.statistics.MobStatisticsUtils;
import com.quatatec.earnsdk.statistics.PageStatisticsEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity template: a title bar over a container into which getLayoutResId() is inflated, then
 * initVariable → initViews → setListener → loadData. Activities marked @BindEventBus receive
 * events in onReceiveEvent on the main thread; getPageEvent() is reported as page start / end.
 */
public abstract class BaseAppActivity extends AppCompatActivity {
    private View mTitleBar;
    private TextView mTvTitle;
    /**
     * Set only when registration happened, so onDestroy never unregisters an activity that was not
     * registered.
     */
    private boolean mEventBusBound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        mTitleBar = findViewById(R.id.layBaseTitleBar);
        mTvTitle = findViewById(R.id.tvBaseTitle);
        // The starting title is the activity's label; later setTitle calls reach the bar through
        // onTitleChanged.
        mTvTitle.setText(getTitle());
        findViewById(R.id.tvBaseBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar's back button goes through onBackPressed, so a subclass override, such
                // as a web page stepping back in history, also handles this button.
                onBackPressed();
            }
        });
        FrameLayout container = findViewById(R.id.layBaseContent);
        // A value of 0 means the subclass inflates nothing here and builds its content itself in
        // initViews.
        if (getLayoutResId() != 0) {
            getLayoutInflater().inflate(getLayoutResId(), container, true);
        }
        // getClass() is the concrete subclass, so the annotation is checked on the activity
        // actually running.
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBusUtils.register(this);
            mEventBusBound = true;
        }
        // The hooks run after inflation, so initViews can find the subclass views. initVariable
        // runs first so initViews can use the intent data.
        initVariable(getIntent());
        initViews(container, savedInstanceState);
        setListener();
        loadData();
    }

    protected abstract int getLayoutResId();

    protected abstract void initVariable(Intent intent);

    protected abstract void initViews(FrameLayout container, Bundle savedInstanceState);

    protected abstract void setListener();

    protected abstract void loadData();

    /** The page reported to statistics; {@code empty} reports nothing. */
    public PageStatisticsEvent getPageEvent() {
        return PageStatisticsEvent.empty;
    }

    /**
     * This empty default gives every registered activity a subscriber method for the bus to find;
     * subclasses override it to act on events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMessage event) {
    }

    protected void hideTitleBar() {
        mTitleBar.setVisibility(View.GONE);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // The guard covers a title change that arrives before onCreate has found the title view.
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    protected void addFragment(Fragment fragment, int containerId) {
        getSupportFragmentManager().beginTransaction()
                .add(containerId, fragment, fragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    public void startActivity(Class<? extends Activity> cls) {
        startActivity(new Intent(this, cls));
    }

    public Context getContext() {
        return this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageStatisticsEvent event = getPageEvent();
        // The empty sentinel is compared by reference; both null and empty skip reporting.
        if (event != null && event != PageStatisticsEvent.empty) {
            MobStatisticsUtils.onPageStart(event.getEventCode());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageStatisticsEvent event = getPageEvent();
        if (event != null && event != PageStatisticsEvent.empty) {
            // The end is reported with the event object, while the start is reported with its code
            // only.
            MobStatisticsUtils.onPageEnd(event);
        }
    }

    @Override
    protected void onDestroy() {
        if (mEventBusBound) {
            EventBusUtils.unregister(this);
        }
        super.onDestroy();
    }
}
