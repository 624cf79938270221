package com.quatatec.earnsdk.ads;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AdConfigUtils {
    public static List<AdConfigInfo> sAdConfigInfos = new ArrayList<>();

    /**
     * The vendor position configured for a slot name; the slot name itself when none is configured.
     */
    public static String getAdPosition(String slotName) {
        if (sAdConfigInfos != null) {
            for (AdConfigInfo info : sAdConfigInfos) {
                if (info != null && TextUtils.equals(slotName, info.adName) && !TextUtils.isEmpty(info.adPosition)) {
                    return info.adPosition;
                }
            }
        }
        return slotName;
    }
}
