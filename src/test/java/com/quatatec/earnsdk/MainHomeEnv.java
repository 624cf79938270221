package com.quatatec.earnsdk;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatatec.commoncore.http.callback.ApiCallback;
import com.quatatec.commoncore.http.exception.ApiException;
import com.quatatec.commoncore.utils.SPUtils;
import com.quatatec.earnsdk.config.AppConfig;
import com.quatatec.earnsdk.entity.InstallConfigInfo;
import com.quatatec.earnsdk.entity.LoginInfo;
import com.quatatec.earnsdk.helper.GlobalInfoHelper;
import com.quatatec.earnsdk.helper.LoginHelper;
import com.quatatec.earnsdk.http.ApiResult;
import com.quatatec.earnsdk.http.HttpApi;
import com.quatatec.earnsdk.ui.activity.MainActivity;
import com.quatatec.earnsdk.ui.dialog.NetErrorDialog;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.StubServer;

/** The main home (variant 1) as the splash leaves it: logged in, switches and notices loaded. */
public final class MainHomeEnv {
    private MainHomeEnv() {}

    public static void prepare() {
        TestEnv.begin();
        AppConfig.sAppName = 1;
        GlobalInfoHelper.currentGold = GlobalInfoHelper.currentTicket = GlobalInfoHelper.newGuideCount = 0;
        GlobalInfoHelper.sInstallList = null;
        GlobalInfoHelper.sInstallConfigInfo = new InstallConfigInfo();
        GlobalInfoHelper.sCity = "";
        loadSwitches();
        await(false);
    }

    /** Loads the server's switches as the splash does, and lets GlobalInfoHelper read them anew. */
    public static void loadSwitches() {
        ApiResult<Boolean> switches = new ApiResult<>();
        HttpApi.getAppSwitch(switches);
        switches.await();
        TestEnv.setCachedSwitch((String) SPUtils.get("sp_switch_info", null));
    }

    public static void login() {
        await(true);
    }

    private static void await(boolean login) {
        final int[] done = {0};
        ApiCallback<Object> count = new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                done[0]++;
            }

            @Override
            public void onFailure(ApiException e, String code, String msg) {
                throw new AssertionError(msg);
            }
        };
        if (login) {
            HttpApi.login((ApiCallback) count);
        } else {
            HttpApi.getNotifyInfo((ApiCallback) count);
        }
        TestEnv.idleUntil(() -> done[0] == 1);
    }

    public static void reset() {
        TestEnv.end();
        AppConfig.sAppName = 4;
        StubServer.reset();
        ShadowDialog.reset();
    }

    /** The controller of the home that open() built last. */
    public static ActivityController<MainActivity> sHome;

    /** Opens the home and runs it until its tabs and user info (or, after a failure, the net-error dialog) are there. */
    public static MainActivity open() {
        GlobalInfoHelper.accountInfo = null;
        sHome = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = sHome.get();
        TestEnv.idleUntil(() -> tab(home, "签到") != null && GlobalInfoHelper.accountInfo != null
                || showing(NetErrorDialog.class) != null);
        return home;
    }

    public static void setToken(String token) {
        LoginInfo info = LoginHelper.getUserInfo();
        info.token = token;
        LoginHelper.saveUserInfo(info);
    }

    /** The bottom tab view showing the given name, or null. */
    public static View tab(MainActivity home, String name) {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.tabIndicator)).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            if (name.equals(((TextView) tab.findViewById(R.id.tvTabName)).getText().toString())) {
                return tab;
            }
        }
        return null;
    }

    /** The last shown dialog of the type that is still showing, or null. */
    public static <T extends Dialog> T showing(Class<T> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) {
                return type.cast(shown.get(i));
            }
        }
        return null;
    }

    /** The last shown dialog that is still showing and holds the view, or null. */
    public static Dialog withView(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    public static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }
}
