package com.quatatec.earnsdk.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quatatec.earnsdk.R;
import com.quatatec.earnsdk.ads.AdData;
import com.quatatec.earnsdk.ads.MidasAdUtils;
import com.quatatec.earnsdk.ads.OnXNAdListener;
import com.quatatec.earnsdk.config.CommConstants;
import com.quatatec.earnsdk.jsinterface.CommonJsInterface;
import com.quatatec.earnsdk.jsinterface.IJSCallback;

/**
 * The "大转盘" tab: the wheel H5 page with the JS bridge.
 */
public class PanWebFragment extends Fragment implements IJSCallback {
    /** The name under which the pages reach CommonJsInterface. */
    public static final String JS_NAME = "android";

    private WebView mWebView;
    private FrameLayout mAdContainer;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_pan_web, container, false);
        mWebView = root.findViewById(R.id.webPan);
        mAdContainer = root.findViewById(R.id.adContainerPan);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.addJavascriptInterface(new CommonJsInterface(requireActivity(), mWebView, this), JS_NAME);
        mWebView.loadUrl(CommConstants.YAO_JIANG_URL);
        return root;
    }

    @Override
    public void onDestroyView() {
        mWebView.destroy();
        super.onDestroyView();
    }

    @Override
    public void quickCallJs(String method, ValueCallback<String> callback, String... params) {
        StringBuilder js = new StringBuilder(method).append('(');
        for (int i = 0; params != null && i < params.length; i++) {
            String p = params[i] == null ? "" : params[i].replace("\\", "\\\\").replace("'", "\\'");
            js.append(i > 0 ? "," : "").append('\'').append(p).append('\'');
        }
        js.append(')');
        if (mWebView != null) {
            mWebView.evaluateJavascript(js.toString(), callback);
        }
    }

    @Override
    public void quickCallJs(String method, String... params) {
        quickCallJs(method, (ValueCallback<String>) null, params);
    }

    public void quickCallJs(String method) {
        quickCallJs(method, (ValueCallback<String>) null, new String[0]);
    }

    /** A tab page has nothing to finish: it goes back in the page history. */
    @Override
    public void close() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        }
    }

    @Override
    public void showAd(String adPosition, String adMiddlePosition) {
        if (getActivity() == null || mAdContainer == null) {
            return;
        }
        MidasAdUtils.showMidasAd(getActivity(), adPosition, mAdContainer, new OnXNAdListener() {
            @Override
            public void onAdShow(AdData adData) {
                mAdContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClose(AdData adData) {
                closeNativeAd();
            }
        });
    }

    @Override
    public void closeNativeAd() {
        if (mAdContainer != null) {
            mAdContainer.removeAllViews();
            mAdContainer.setVisibility(View.GONE);
        }
    }
}
