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
        AppConfig.sBaseApiHost = "http://127.0.0.1:18080/";
        StubServer.start();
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
