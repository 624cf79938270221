package com.quatatec.earnsdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.WindowManagerGlobal;

import com.jeremyliao.liveeventbus.core.LiveEventBusCore;
import com.quatatec.commoncore.utils.SPUtils;
import com.quatatec.earnsdk.config.AppConfig;
import com.quatatec.earnsdk.helper.GlobalInfoHelper;
import com.quatatec.earnsdk.helper.LoginHelper;
import com.quatatec.earnsdk.http.HttpHelper;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Starts each test and the stand-in server, and waits for the main looper. */
public final class TestEnv {
    private TestEnv() {}

    private static int sPort = 18080;

    /** Starts it on 18080/18081, or on the next free pair when another JVM holds those. */
    public static void startServer() {
        for (int port = sPort; ; port += 2) {
            try {
                StubServer.start(port);
                sPort = port;
                break;
            } catch (IllegalStateException e) {
                if (port > 18180) throw e;
            }
        }
        AppConfig.sBaseApiHost = "http://127.0.0.1:" + sPort + "/";
        AppConfig.sSocketHost = "ws://127.0.0.1:" + (sPort + 1) + "/ws/";
    }

    /** Stores the switch info and drops the copy that GlobalInfoHelper keeps in memory. */
    public static void setCachedSwitch(String json) {
        SPUtils.put("sp_switch_info", json);
        clearStatic(GlobalInfoHelper.class, "switchInfo");
    }

    /**
     * Starts a test: new event buses, the stand-in server reset and no login. Activities that earlier tests left open
     * in this Robolectric sandbox stay subscribed to the old buses, so they answer none of this test's events.
     */
    public static void begin() {
        newEventBus();
        startServer();
        StubServer.reset();
        LoginHelper.clearLoginInfo();
    }

    /**
     * Ends a test: lets the HTTP calls it started answer while it still runs, then closes every window it left open,
     * so that no late answer or layout pass of its screens runs inside the next test.
     */
    public static void end() {
        idleUntil(() -> HttpHelper.getClient().dispatcher().runningCallsCount() == 0);
        WindowManagerGlobal.getInstance().closeAll(null, null, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A new default EventBus and new LiveEventBus channels: earlier subscribers and observers no longer get events. */
    public static void newEventBus() {
        clearStatic(EventBus.class, "defaultInstance");
        try {
            Field bus = LiveEventBusCore.class.getDeclaredField("bus");
            bus.setAccessible(true);
            ((Map<?, ?>) bus.get(LiveEventBusCore.get())).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void clearStatic(Class<?> owner, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static boolean idleUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return true;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return false;
    }
}
