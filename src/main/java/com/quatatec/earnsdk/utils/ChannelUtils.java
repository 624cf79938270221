package com.quatatec.earnsdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.quatatec.commoncore.utils.ContextUtils;

/**
 * Distribution channel, from the manifest meta-data "CHANNEL_ID" ("official" when absent).
 * App-store channels ("store_…") are review builds.
 */
public class ChannelUtils {
    private static final String DEFAULT_CHANNEL = "official";

    public static String getChannelId() {
        try {
            Context context = ContextUtils.getContext();
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("CHANNEL_ID") != null) {
                return String.valueOf(info.metaData.get("CHANNEL_ID"));
            }
        } catch (Exception e) {
            // no context yet or no meta-data: the default channel
        }
        return DEFAULT_CHANNEL;
    }

    public static boolean isAppStore() {
        return getChannelId().startsWith("store");
    }
}
