package com.baidu.fortunecat.push.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Puts a push notification on its channel (Android 8.0 and later show none without one): one
 * channel per push type, made on first use.
 */
public class NotificationChannelUtil {

    private static final String CHANNEL_PREFIX = "fc_push_";
    private static final String CHANNEL_NAME = "推送";

    public static void setPushNotificationChannel(Context context, Notification.Builder builder, int type) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context == null || builder == null) {
            return;
        }
        String id = CHANNEL_PREFIX + type;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null && manager.getNotificationChannel(id) == null) {
            manager.createNotificationChannel(new NotificationChannel(id, CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH));
        }
        builder.setChannelId(id);
    }
}
