/*
 * Hosts the wheel H5 page in a WebView that WebContainerHelper sets up with this fragment as the
 * JS bridge callback. Calls from the page to run JS, show or close a native ad, or close the page
 * are passed to WebContainerHelper with this fragment's WebView and ad container. The WebView
 * lives only as long as the fragment's view.
 */
package com.quatatec.earnsdk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quatatec.commoncore.utils.ThreadUtils;
import com.quatatec.earnsdk.R;
import com.quatatec.earnsdk.base.WebContainerHelper;
import com.quatatec.earnsdk.config.CommConstants;
import com.quatatec.earnsdk.jsinterface.IJSCallback;

/**
 * The "大转盘" tab: the wheel H5 page with the JS bridge.
 */
public class PanWebFragment extends Fragment implements IJSCallback {
    private WebView mWebView;
    private FrameLayout mAdContainer;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_pan_web, container, false);
        mWebView = root.findViewById(R.id.webPan);
        mAdContainer = root.findViewById(R.id.adContainerPan);
        // Passing this wires the page's bridge calls back to the IJSCallback methods below.
        WebContainerHelper.setup(requireActivity(), mWebView, this, CommConstants.YAO_JIANG_URL);
        return root;
    }

    @Override
    public void onDestroyView() {
        // The WebView is destroyed with the view. A later view gets a new WebView from
        // onCreateView.
        mWebView.destroy();
        super.onDestroyView();
    }

    @Override
    public void quickCallJs(String method, ValueCallback<String> callback, String... params) {
        // Forwards the call with the caller's ValueCallback, which receives the JS result.
        WebContainerHelper.callJs(mWebView, method, callback, params);
    }

    @Override
    public void quickCallJs(String method, String... params) {
        // The same call without a result callback.
        WebContainerHelper.callJs(mWebView, method, null, params);
    }

    /** A tab page has nothing to finish: it goes back in the page history. */
    @Override
    public void close() {
        // WebView methods must run on the UI thread, so the check and goBack are posted there.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no history, close does nothing and the wheel page stays.
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                }
            }
        });
    }

    @Override
    public void showAd(String adPosition, String adMiddlePosition) {
        // The ad is placed in this tab's own container, adContainerPan.
        WebContainerHelper.showAd(getActivity(), mAdContainer, adPosition, adMiddlePosition);
    }

    @Override
    public void closeNativeAd() {
        WebContainerHelper.closeAd(mAdContainer);
    }
}
