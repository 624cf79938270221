package com.quatatec.earnsdk.base;

import android.app.Application;
import android.content.Context;

import com.quatatec.commoncore.utils.ContextUtils;
import com.quatatec.commoncore.utils.SPUtils;
import com.quatatec.library.model.ShareConfig;
import com.quatatec.plus.statistic.plus.XNPlusConfigApi;
import com.umeng.commonsdk.UMConfigure;

/**
 * The Application. Before privacy consent ("sp_first_start" still true) only the Context is set;
 * the splash initialises the SDKs when the user agrees, later starts do it here.
 */
public class ApplicationDelegate extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ContextUtils.init(this);
        if (!SPUtils.get("sp_first_start", true)) {
            initTalkingData(this);
        }
    }

    /**
     * Initialises the statistics SDK and Umeng; called only after privacy consent.
     */
    public static void initTalkingData(Context context) {
        XNPlusConfigApi.getInstance().init();
        ShareConfig config = new ShareConfig();
        UMConfigure.init(context, config.mUMAppKey, config.mAppChannel, UMConfigure.DEVICE_TYPE_PHONE, "");
    }
}
