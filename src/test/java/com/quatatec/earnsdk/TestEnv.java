package com.quatatec.earnsdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quatatec.earnsdk.config.AppConfig;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Starts the stand-in server once per class loader and waits for the main looper. */
public final class TestEnv {
    private TestEnv() {}

    public static void startServer() {
        int port = Integer.getInteger("stub.port", 18080); // -Dstub.port=... when another JVM holds 18080
        AppConfig.sBaseApiHost = "http://127.0.0.1:" + port + "/";
        AppConfig.sSocketHost = "ws://127.0.0.1:" + (port + 1) + "/ws/";
        StubServer.start(port);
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
