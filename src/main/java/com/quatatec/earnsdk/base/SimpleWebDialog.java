/*
 * A full-screen dialog that hosts an H5 page. The first show creates the views through
 * BaseAppDialog.onCreate, where initView wires the WebView and bridge through WebContainerHelper,
 * which loads the URL. Later shows of the same instance reload the page. onStart and onStop report
 * page statistics for types 1 and 3. close, called from the close button or the bridge, dismisses
 * on the UI thread and then notifies the listener.
 */
package com.quatatec.earnsdk.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.quatatec.commoncore.utils.ThreadUtils;
import com.quatatec.earnsdk.R;
import com.quatatec.earnsdk.jsinterface.CommonJsInterface;
import com.quatatec.earnsdk.jsinterface.IJSCallback;
import com.quatatec.earnsdk.listener.OnDialogListener;
import com.quatatec.earnsdk.statistics.MobStatisticsUtils;
import com.quatatec.earnsdk.statistics.PageStatisticsEvent;

/**
 * Full-screen H5 dialog reused by the homes. type: 1 wallet / withdraw, 2 task centre, 3 lottery.
 * The page loads when first shown and reloads on each later show so its data is current.
 */
public class SimpleWebDialog extends BaseAppDialog implements IJSCallback {
    private final String mUrl;
    private final int mType;
    private WebView mWebView;
    private FrameLayout mAdContainer;
    /**
     * The bridge from setup is kept so the login flow runs through the same object the page talks
     * to.
     */
    private CommonJsInterface mJsInterface;

    public SimpleWebDialog(Activity activity, String url, OnDialogListener listener, int type) {
        super(activity, listener);
        mUrl = url;
        mType = type;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_simple_web;
    }

    @Override
    public void setWindowStyle(WindowManager.LayoutParams lp) {
        // Both dimensions are set to match parent, which makes the dialog fill the screen.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void initView() {
        mWebView = findViewById(R.id.wvSimpleWeb);
        mAdContainer = findViewById(R.id.layWebAd);
        mJsInterface = WebContainerHelper.setup(mActivity, mWebView, this, mUrl);
        findViewById(R.id.tvWebClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    @Override
    public void show() {
        // Before the first show, mWebView is null and initView does the first load. The isShowing
        // check keeps a visible page from reloading; only a dismissed dialog shown again reloads.
        if (mWebView != null && !isShowing()) {
            mWebView.reload();
        }
        super.show();
    }

    /** Runs the bridge's login flow; the result goes to the page as onLoginFinished. */
    public void showLoginDialog() {
        // This covers a call made before initView has run; the new bridge then gets whatever
        // mWebView currently holds.
        if (mJsInterface == null) {
            mJsInterface = new CommonJsInterface(mActivity, mWebView, this);
        }
        mJsInterface.showLoginDialogInner(false);
    }

    /**
     * Type 2 and any other value map to empty, so they report nothing.
     */
    private PageStatisticsEvent pageEvent() {
        if (mType == 1) return PageStatisticsEvent.tixianyemian_page;
        if (mType == 3) return PageStatisticsEvent.xingyunchoujiang_page;
        return PageStatisticsEvent.empty;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Dialog onStart and onStop run on each show and dismiss, so every showing is reported as
        // one page visit.
        if (pageEvent() != PageStatisticsEvent.empty) {
            MobStatisticsUtils.onPageStart(pageEvent().getEventCode());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (pageEvent() != PageStatisticsEvent.empty) {
            MobStatisticsUtils.onPageEnd(pageEvent());
        }
    }

    public void quickCallJs(String method, ValueCallback<String> callback, String... params) {
        WebContainerHelper.callJs(mWebView, method, callback, params);
    }

    public void quickCallJs(String method, String... params) {
        WebContainerHelper.callJs(mWebView, method, null, params);
    }

    public void close() {
        // Bridge calls can come from a background thread, so the work is posted to the UI thread.
        // The listener hears onClose only after the dismiss.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismiss();
                if (mListener != null) mListener.onClose(SimpleWebDialog.this);
            }
        });
    }

    /**
     * Ads load through mActivity, because the ad call takes an Activity and the dialog is not one.
     */
    public void showAd(String adPosition, String adMiddlePosition) {
        WebContainerHelper.showAd(mActivity, mAdContainer, adPosition, adMiddlePosition);
    }

    public void closeNativeAd() {
        WebContainerHelper.closeAd(mAdContainer);
    }
}
