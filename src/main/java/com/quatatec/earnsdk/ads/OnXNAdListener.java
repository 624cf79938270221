/*
 * Callbacks for a shown ad, each with an empty default, so a listener overrides only the events it
 * needs.
 */
package com.quatatec.earnsdk.ads;

public interface OnXNAdListener {
    default void onAdLoaded() {
    }

    default void onReward(AdData adData, boolean isReward) {
    }

    default void onError(String code, String msg) {
    }

    default void onAdShow(AdData adData) {
    }

    default void onAdClick(AdData adData) {
    }

    default void onAdClose(AdData adData) {
    }
}
