package com.quatatec.earnsdk.jsinterface;

import android.webkit.ValueCallback;

/**
 * Implemented by the web container that hosts CommonJsInterface.
 */
public interface IJSCallback {

    /** Evaluates method(params...) in the page and hands the result to callback. */
    void quickCallJs(String method, ValueCallback<String> callback, String... params);

    void quickCallJs(String method, String... params);

    default void quickCallJs(String method) {
        quickCallJs(method, new String[0]);
    }

    void close();

    /** Shows the bottom ad of the container's own ad area. */
    void showAd(String adPosition, String adMiddlePosition);

    void closeNativeAd();
}
