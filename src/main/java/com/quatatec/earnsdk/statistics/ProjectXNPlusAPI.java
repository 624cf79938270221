/*
 * Provides a per-install identifier: getUuid reads it from preferences once, or creates a random
 * UUID and saves it if none is stored. The value is then cached in the single instance.
 */
package com.quatatec.earnsdk.statistics;

import android.text.TextUtils;

import com.quatatec.commoncore.utils.SPUtils;

import java.util.UUID;

/**
 * The statistics client of this install: its uuid is made once and kept.
 */
public class ProjectXNPlusAPI {
    private static final ProjectXNPlusAPI sInstance = new ProjectXNPlusAPI();
    private String mUuid;

    public static ProjectXNPlusAPI getInstance() {
        return sInstance;
    }

    /**
     * Synchronized so two first callers can't each create and save a different id.
     */
    public synchronized String getUuid() {
        if (TextUtils.isEmpty(mUuid)) {
            mUuid = SPUtils.get("sp_xn_uuid", "");
            if (TextUtils.isEmpty(mUuid)) {
                mUuid = UUID.randomUUID().toString();
                SPUtils.put("sp_xn_uuid", mUuid);
            }
        }
        return mUuid;
    }
}
