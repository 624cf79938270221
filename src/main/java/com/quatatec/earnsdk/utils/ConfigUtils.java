package com.quatatec.earnsdk.utils;

import com.quatatec.commoncore.http.callback.ApiCallback;
import com.quatatec.commoncore.http.exception.ApiException;
import com.quatatec.earnsdk.entity.BottomTabInfo;
import com.quatatec.earnsdk.helper.GlobalInfoHelper;
import com.quatatec.earnsdk.http.HttpApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Remote app config: switches and bottom tabs.
 */
public class ConfigUtils {

    /**
     * Loads the app switches (HttpApi.getAppSwitch stores them and the review flag), then reports
     * success; getAppSwitch answers success even when the request fails.
     */
    public static void requestAppConfig(final ApiCallback<Void> callback) {
        HttpApi.getAppSwitch(new ApiCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                if (callback != null) callback.onSuccess(null);
            }

            @Override
            public void onFailure(ApiException e, String code, String msg) {
                if (callback != null) callback.onFailure(e, code, msg);
            }
        });
    }

    /**
     * The server's bottom tabs, keeping those whose app switch is on (an id without one stays).
     */
    public static void getBottomTabList(final ApiCallback<List<BottomTabInfo>> callback) {
        HttpApi.getTabInfo(new ApiCallback<List<BottomTabInfo>>() {
            @Override
            public void onSuccess(List<BottomTabInfo> data) {
                List<BottomTabInfo> tabs = new ArrayList<>();
                if (data != null) {
                    for (BottomTabInfo info : data) {
                        if (info != null && isTabOn(info.iconId)) tabs.add(info);
                    }
                }
                callback.onSuccess(tabs);
            }

            @Override
            public void onFailure(ApiException e, String code, String msg) {
                callback.onFailure(e, code, msg);
            }
        });
    }

    /** The switch of each tab id that MainActivity.initSmartIndicator dispatches. */
    private static boolean isTabOn(String iconId) {
        switch (String.valueOf(iconId)) {
            case "1": return GlobalInfoHelper.getTaskSwitch();
            case "2": return GlobalInfoHelper.getSignSwitch();
            case "3": return GlobalInfoHelper.getPanSwitch();
            case "4": return GlobalInfoHelper.getJiangSwitch();
            case "5": return GlobalInfoHelper.getChuoSwitch();
            default: return true;
        }
    }

    /**
     * The review build's own fixed tabs (no server): task centre, sign-in, wheel, lottery.
     */
    public static List<BottomTabInfo> getTabInfoWhitebag() {
        List<BottomTabInfo> tabs = new ArrayList<>();
        String[][] items = {{"1", "任务"}, {"2", "签到"}, {"3", "转盘"}, {"4", "摇奖"}};
        for (String[] item : items) {
            BottomTabInfo info = new BottomTabInfo();
            info.iconId = item[0];
            info.preIconName = item[1];
            tabs.add(info);
        }
        return tabs;
    }
}
