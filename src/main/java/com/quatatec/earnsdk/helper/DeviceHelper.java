/*
 * Supplies a device identifier and a JSON payload describing device, user and app for H5 pages.
 * getDeviceID stores its first answer in SPUtils, so later calls return that value without asking
 * the system again. getXnData builds a fresh JSON object on each call from the statistics uuid,
 * that device id, LoginHelper's user id, AppConfig.sAppName and the app version name.
 */
package com.quatatec.earnsdk.helper;

import android.provider.Settings;
import android.text.TextUtils;

import com.quatatec.commoncore.utils.AppUtils;
import com.quatatec.commoncore.utils.ContextUtils;
import com.quatatec.commoncore.utils.SPUtils;
import com.quatatec.earnsdk.config.AppConfig;
import com.quatatec.earnsdk.statistics.ProjectXNPlusAPI;

import org.json.JSONObject;

public class DeviceHelper {

    /**
     * The device's ANDROID_ID, or the install's uuid when there is none; kept once found.
     */
    public static String getDeviceID() {
        // An empty stored value means none was saved yet and triggers a new lookup.
        String id = SPUtils.get("sp_device_id", "");
        if (TextUtils.isEmpty(id)) {
            try {
                id = Settings.Secure.getString(ContextUtils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                id = null;
            }
            // An exception or empty ANDROID_ID both fall back to the statistics uuid.
            if (TextUtils.isEmpty(id)) {
                id = ProjectXNPlusAPI.getInstance().getUuid();
            }
            // Stored so later calls return this exact id instead of repeating the lookup.
            SPUtils.put("sp_device_id", id);
        }
        return id;
    }

    /**
     * The statistics payload handed to H5 pages, as a JSON string.
     */
    public static String getXnData() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("uuid", ProjectXNPlusAPI.getInstance().getUuid());
            obj.put("deviceId", getDeviceID());
            obj.put("userId", LoginHelper.getUserId());
            obj.put("appName", AppConfig.sAppName);
            obj.put("version", AppUtils.getVersionName());
        } catch (Exception e) {
            // On an exception the keys added before it are still in the returned JSON.
            e.printStackTrace();
        }
        return obj.toString();
    }
}
