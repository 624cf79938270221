package com.quatatec.earnsdk.listener;

/**
 * Result of the version check (true: an update is available or shown).
 */
public interface OnUpdateListener {
    void onResult(boolean result);
}
