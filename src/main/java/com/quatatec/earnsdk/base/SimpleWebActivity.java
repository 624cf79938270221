/*
 * Carries a URL and title through intent extras. start and launch put them in, and initVariable
 * reads them before initViews uses them to set or hide the title bar. initViews also passes the
 * WebView to WebContainerHelper, which attaches the bridge with this activity as its callback and
 * loads the URL. Back steps through web history before leaving, and onDestroy destroys the
 * WebView. The remaining public methods serve the bridge callback: calling page JS, closing, and
 * showing or hiding the bottom ad.
 */
package com.quatatec.earnsdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.quatatec.commoncore.utils.ThreadUtils;
import com.quatatec.earnsdk.R;
import com.quatatec.earnsdk.jsinterface.IJSCallback;

/**
 * In-app web page: the title bar (hidden when the title is empty) over a WebView with the JS
 * bridge, and an ad area at the bottom. SimpleWebActivityAgree and SimpleWebActivityNew are the
 * same page under the names their callers start.
 */
public class SimpleWebActivity extends BaseAppActivity implements IJSCallback {
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";

    private String mUrl;
    private String mTitle;
    private WebView mWebView;
    private FrameLayout mAdContainer;

    public static void start(Context context, String url, String title) {
        launch(context, SimpleWebActivity.class, url, title, -1);
    }

    public static void start(Activity activity, String url, String title, int requestCode) {
        launch(activity, SimpleWebActivity.class, url, title, requestCode);
    }

    /** Starts the page; with a request code (>= 0) and an Activity, for a result. */
    protected static void launch(Context context, Class<? extends SimpleWebActivity> cls, String url, String title, int requestCode) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        // A non-Activity context needs NEW_TASK to start an activity. In that case any request
        // code is dropped, because only an Activity can receive a result.
        if (context instanceof Activity) {
            // The plain start overloads pass -1, which means no result is wanted.
            if (requestCode >= 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_simple_web;
    }

    @Override
    protected void initVariable(Intent intent) {
        mUrl = intent.getStringExtra(EXTRA_URL);
        mTitle = intent.getStringExtra(EXTRA_TITLE);
    }

    @Override
    protected void initViews(FrameLayout container, Bundle savedInstanceState) {
        // A missing or empty title hides the whole bar instead of showing it blank.
        if (TextUtils.isEmpty(mTitle)) {
            hideTitleBar();
        } else {
            setTitle(mTitle);
        }
        // These views come from activity_simple_web, which the base class has already inflated
        // into the container.
        mWebView = findViewById(R.id.wvSimpleWeb);
        mAdContainer = findViewById(R.id.layWebAd);
        WebContainerHelper.setup(this, mWebView, this, mUrl);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first; the activity closes only when there is
        // nothing left to go back to.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity's own teardown.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    public void quickCallJs(String method, ValueCallback<String> callback, String... params) {
        WebContainerHelper.callJs(mWebView, method, callback, params);
    }

    public void quickCallJs(String method, String... params) {
        WebContainerHelper.callJs(mWebView, method, null, params);
    }

    public void close() {
        // Bridge calls can arrive on the WebView's JavaScript thread, so finish is posted to the
        // UI thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    /**
     * The middle position is the fallback slot WebContainerHelper tries if the bottom slot fails.
     */
    public void showAd(String adPosition, String adMiddlePosition) {
        WebContainerHelper.showAd(this, mAdContainer, adPosition, adMiddlePosition);
    }

    public void closeNativeAd() {
        WebContainerHelper.closeAd(mAdContainer);
    }
}
