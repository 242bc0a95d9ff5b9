/*
 * Runs as a foreground service with an ongoing notification, and asks LiveRoomFloatingViewManager
 * to add the floating view on each start command. onCreate registers a notification channel
 * without sound or vibration on Android 8.0 and later, then promotes the service with a
 * notification on that channel. onDestroy removes the notification under the same id and posts a
 * PauseLiveFloatingViewEvent on the default EventBus.
 */
package com.baidu.fortunecat.ui.live.widget.goods

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import com.baidu.fortunecat.R
import org.greenrobot.eventbus.EventBus

/**
 * Shared by startForeground and cancel, so the destroy step removes the same notification that was
 * shown.
 */
const val NOTICE_ID = 1304

const val NOTIFICATION_ID = "channel_Id"

const val NOTIFICATION_NAME = "channel_name"

class LiveRoomFloatingService : Service() {
    private var notificationManager:NotificationManager? = null;
    override fun onBind(p0: Intent?): IBinder? {
        return null;
    }

    private fun getNotification():Notification {
        var builder:Notification.Builder = Notification.Builder(this)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle("古物潮玩")
            .setContentText("正在直播中")
        // android 8.0适配
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(NOTIFICATION_ID)
        }
        return builder.build()
    }

    override fun onCreate() {
        super.onCreate()
        this.notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        // The channel must exist before startForeground below, since on 8.0 and later the
        // notification names it through setChannelId.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 创建不带声音和震动的通知渠道
            val channel = NotificationChannel(NOTIFICATION_ID, NOTIFICATION_NAME, NotificationManager.IMPORTANCE_HIGH)
            channel.setSound(null, null)
            channel.enableVibration(false)
            notificationManager?.createNotificationChannel(channel)
        }
        startForeground(NOTICE_ID,getNotification())
    }

    override fun onDestroy() {
        super.onDestroy()
        notificationManager?.cancel(NOTICE_ID)
        EventBus.getDefault().post(PauseLiveFloatingViewEvent())
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Called on every start command, not only the first; a failure is printed and the service
        // keeps running.
        try {
            //显示浮窗
            LiveRoomFloatingViewManager.addFloatingView()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY
    }
}
