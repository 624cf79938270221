package com.quatatec.earnsdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quatatec.commoncore.utils.SPUtils;
import com.quatatec.earnsdk.config.AppConfig;
import com.quatatec.earnsdk.helper.GlobalInfoHelper;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Starts the stand-in server once per class loader and waits for the main looper. */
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

    /** A new default EventBus: activities left over from earlier tests no longer answer its events. */
    public static void newEventBus() {
        clearStatic(EventBus.class, "defaultInstance");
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
