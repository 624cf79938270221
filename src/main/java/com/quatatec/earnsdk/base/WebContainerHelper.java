/*
 * Gathers the steps the web containers share. setup turns on JavaScript and DOM storage, keeps
 * navigation inside the WebView, registers a new bridge under JS_NAME and loads the URL. callJs
 * builds a call expression and evaluates it on the UI thread. showAd and closeAd fill or empty a
 * bottom ad frame on the UI thread, and showAd falls back to a second slot when the first fails.
 */
package com.quatatec.earnsdk.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.quatatec.commoncore.utils.ThreadUtils;
import com.quatatec.earnsdk.ads.MidasAdUtils;
import com.quatatec.earnsdk.ads.OnXNAdListener;
import com.quatatec.earnsdk.jsinterface.CommonJsInterface;
import com.quatatec.earnsdk.jsinterface.IJSCallback;

import org.json.JSONObject;

/**
 * The part the web containers (the web pages, the web dialog and the wheel tab) share: WebView
 * setup with the JS bridge, calls into the page and the bottom ad.
 */
public final class WebContainerHelper {
    /** Name under which pages reach CommonJsInterface: {@code window.android.close()}. */
    static final String JS_NAME = "android";

    private WebContainerHelper() {
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    public static CommonJsInterface setup(Activity activity, WebView webView, IJSCallback callback, String url) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        CommonJsInterface jsInterface = new CommonJsInterface(activity, webView, callback);
        // The bridge is registered before loadUrl, so the page's scripts can find window.android
        // on the first load.
        webView.addJavascriptInterface(jsInterface, JS_NAME);
        // With an empty URL the WebView is still configured, but nothing is loaded.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        return jsInterface;
    }

    /** Evaluates {@code method("p1","p2",…)} in the page, each parameter as a JS string. */
    public static void callJs(final WebView webView, String method, final ValueCallback<String> callback, String... params) {
        // A null WebView, such as a dialog that has not been shown yet, drops the call silently.
        if (webView == null) return;
        StringBuilder js = new StringBuilder(method).append('(');
        if (params != null) {
            for (int i = 0; i < params.length; i++) {
                if (i > 0) js.append(',');
                // Each parameter is escaped and wrapped in double quotes, so method
                // onLoginFinished with params 1 and a"b becomes onLoginFinished("1","a\"b").
                js.append(JSONObject.quote(params[i]));
            }
        }
        final String script = js.append(')').toString();
        // evaluateJavascript must run on the UI thread, and callers may be on the bridge thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, callback);
            }
        });
    }

    /** Shows the bottom ad in the container; when that slot fails, the middle slot is tried. */
    public static void showAd(final Activity activity, final FrameLayout container, final String adPosition, final String adMiddlePosition) {
        if (container == null) return;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing first keeps repeated calls from stacking ads in the frame.
                container.removeAllViews();
                container.setVisibility(View.VISIBLE);
                MidasAdUtils.showMidasAd(activity, adPosition, container, new OnXNAdListener() {
                    @Override
                    public void onError(String code, String msg) {
                        // The fallback runs only for a non-empty slot different from the one that
                        // just failed. Its own failure is ignored, so there is at most one retry.
                        if (!TextUtils.isEmpty(adMiddlePosition) && !adMiddlePosition.equals(adPosition)) {
                            // A container is passed, so this does not count as a reward video and
                            // skips the daily video cap; the ad switch still applies.
                            MidasAdUtils.showMidasAd(activity, adMiddlePosition, container, new OnXNAdListener() {
                            });
                        }
                    }
                });
            }
        });
    }

    public static void closeAd(final FrameLayout container) {
        if (container == null) return;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                container.removeAllViews();
                // The frame is hidden as well as emptied, so it takes no space until showAd makes
                // it visible again.
                container.setVisibility(View.GONE);
            }
        });
    }
}
