package com.quatatec.commoncore.event;

import org.greenrobot.eventbus.EventBus;

/**
 * Thin wrapper over greenrobot's default EventBus. Subscribers declare
 * {@code @Subscribe(threadMode = ThreadMode.MAIN) public void onReceiveEvent(EventMessage e)}.
 */
public class EventBusUtils {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /** "? extends Object" (not raw) lets Kotlin callers infer the type of {@code EventMessage(code)}. */
    public static void post(EventMessage<? extends Object> event) {
        EventBus.getDefault().post(event);
    }
}
