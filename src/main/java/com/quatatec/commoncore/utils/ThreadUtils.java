/*
 * Moves work between threads: a lazily created main-looper Handler runs or schedules UI code, and
 * a cached thread pool runs ThreadTask bodies whose outcome is posted back to the main thread as
 * onSuccess or onFail.
 */
package com.quatatec.commoncore.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Main-thread posting and a background executor whose results come back on the main thread.
 */
public class ThreadUtils {
    private static Handler sMainHandler;
    /**
     * A cached pool starts a new thread when none is idle and reuses idle ones, so one execute
     * never waits behind a busy task.
     */
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

    private static synchronized Handler handler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    /**
     * Runs at once when called on the main thread, otherwise posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs synchronously instead of waiting for a later turn
        // of the message loop.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler().post(runnable);
        }
    }

    public static void runOnUiThreadDelay(Runnable runnable, long delayMillis) {
        handler().postDelayed(runnable, delayMillis);
    }

    public static void removeUiThreadTask(Runnable runnable) {
        // Removes only pending posts of this same Runnable instance, so callers must keep the
        // object they posted.
        handler().removeCallbacks(runnable);
    }

    public static <T> void execute(final ThreadTask<T> task) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // onSuccess is posted only when doInBackground returns; any Throwable it
                    // throws, Errors included, goes to onFail instead.
                    final T result = task.doInBackground();
                    handler().post(new Runnable() {
                        @Override
                        public void run() {
                            task.onSuccess(result);
                        }
                    });
                } catch (final Throwable t) {
                    handler().post(new Runnable() {
                        @Override
                        public void run() {
                            task.onFail(t);
                        }
                    });
                }
            }
        });
    }

    public abstract static class ThreadTask<T> {
        public abstract T doInBackground() throws Throwable;

        public abstract void onSuccess(T result);

        /**
         * The default ignores the failure; subclasses override it to react.
         */
        public void onFail(Throwable t) {
        }
    }
}
