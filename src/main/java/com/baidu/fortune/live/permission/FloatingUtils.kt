/*
 * Creates a notification channel and builds a notification on Android O and above. On older
 * versions it creates nothing and returns null, so callers must handle a missing notification.
 */
package com.baidu.fortune.live.permission

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.baidu.lib_live.R

/**
 * This is the default channel id. Calling again with the same id only updates the existing
 * channel; it does not add a second one.
 */
private const val NOTIFICATION_CHANNEL_ID = "floating_bd_video"

fun getNotification(
        context: Context,
        icon: Int,
        channelId: String = NOTIFICATION_CHANNEL_ID,
        channelName: String = context.getString(R.string.player_floating_video_notification_channel),
        title: String = context.getString(R.string.player_floating_video_notification_title),
        content: String = context.getString(R.string.player_floating_video_notification_content)
) :Notification?{
    // On O and above the channel's MIN importance decides how the notification is shown. The
    // builder's PRIORITY_HIGH only applies on older versions.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val channel = NotificationChannel(channelId,
                channelName, NotificationManager.IMPORTANCE_MIN)
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as?NotificationManager)
                ?.createNotificationChannel(channel)
        // setAutoCancel(false) keeps the notification after the user taps it.
        return NotificationCompat.Builder(context, channelId)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(false)
                .setSmallIcon(icon)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .build()
    }
    return null
}
