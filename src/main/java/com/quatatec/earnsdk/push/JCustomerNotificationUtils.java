/*
 * Cancels every notification this app has posted, and does nothing if the notification service is
 * unavailable.
 */
package com.quatatec.earnsdk.push;

import android.app.NotificationManager;
import android.content.Context;

public class JCustomerNotificationUtils {

    public static void removeAllNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
