package com.quatatec.commoncore.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts activities from the application Context.
 */
public class ActivityUtils {

    public static void startActivity(Class<? extends Activity> cls) {
        startActivity(cls, null);
    }

    public static void startActivity(Class<? extends Activity> cls, Bundle extras) {
        Intent intent = new Intent(ContextUtils.getContext(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent, 0, 0);
    }

    /**
     * Started from the application Context (a new task flag is needed), so the animations cannot be
     * overridden here; the system default transition is used.
     */
    public static void startActivity(Intent intent, int enterAnim, int exitAnim) {
        Context context = ContextUtils.getContext();
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Goes to the launcher's home screen.
     */
    public static void startHomeActivity() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ContextUtils.getContext().startActivity(intent);
    }
}
