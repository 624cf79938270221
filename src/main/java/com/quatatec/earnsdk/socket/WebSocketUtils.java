package com.quatatec.earnsdk.socket;

import com.quatatec.commoncore.utils.ThreadUtils;
import com.quatatec.earnsdk.helper.LoginHelper;

public class WebSocketUtils {
    private static final long HEART_BEAT_RATE = 10 * 1000;

    private static Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (JWebSocketClient.getInstance() != null && !JWebSocketClient.getInstance().isOpen()) {
                connect();
            }
            ThreadUtils.runOnUiThreadDelay(this, HEART_BEAT_RATE);
        }
    };

    public static void connect() {
        try {
            if (!JWebSocketClient.getInstance().isOpen()) {
                JWebSocketClient.getInstance().connect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        startHeart();
    }

    public static void start() {
        if (LoginHelper.isLogin()) {
            connect();
        }
    }

    public static void stop() {
        ThreadUtils.removeUiThreadTask(heartBeatRunnable);
        if (JWebSocketClient.getInstance().isOpen()) {
            try {
                JWebSocketClient.getInstance().closeBlocking();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public static void send(String msg) {
        if (JWebSocketClient.getInstance().isOpen()) {
            JWebSocketClient.getInstance().send(msg);
        }
    }

    public static void startHeart() {
        ThreadUtils.removeUiThreadTask(heartBeatRunnable);
        ThreadUtils.runOnUiThreadDelay(heartBeatRunnable, HEART_BEAT_RATE);
    }
}
