package com.quatatec.earnsdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quatatec.earnsdk.config.AppConfig;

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
