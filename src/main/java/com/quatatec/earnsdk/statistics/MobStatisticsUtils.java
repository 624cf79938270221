/*
 * Forwards events, page starts and ends, the login event and permission results to the statistics
 * SDK's singleton. onEvent and onPageEnd do nothing when given a null event object.
 */
package com.quatatec.earnsdk.statistics;

import com.quatatec.earnsdk.helper.LoginHelper;
import com.quatatec.plus.statistic.plus.XNPlusConfigApi;
import com.quatatec.plus.statistic.utils.XNPermissionType;

import org.json.JSONObject;

/**
 * Hands events and pages to the statistics SDK.
 */
public class MobStatisticsUtils {

    public static void onEvent(NormalStatisticsEvent event) {
        if (event != null) {
            XNPlusConfigApi.getInstance().onEvent(event.getEventCode(), event.takeExtension());
        }
    }

    public static void onPageStart(String eventCode) {
        XNPlusConfigApi.getInstance().onPageStart(eventCode);
    }

    public static void onPageEnd(PageStatisticsEvent event) {
        if (event != null) {
            XNPlusConfigApi.getInstance().onPageEnd(event.getEventCode());
        }
    }

    public static void loginEvent() {
        // The login event carries the user id under the key userId.
        XNPlusConfigApi.getInstance().onEvent("login", ext("userId", LoginHelper.getUserId()));
    }

    public static void onGrant(XNPermissionType type, boolean granted) {
        XNPlusConfigApi.getInstance().onGrant(type, granted);
    }

    /**
     * Builds a one-key JSON object. If the put fails, the error is printed and the object is
     * returned without the key, so the event is still sent.
     */
    private static JSONObject ext(String key, String value) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }
}
