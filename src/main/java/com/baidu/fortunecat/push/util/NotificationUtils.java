package com.baidu.fortunecat.push.util;

import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;

import com.baidu.searchbox.common.runtime.AppRuntime;

/** Whether the app's notifications are allowed, and whether they may ring or vibrate now. */
public class NotificationUtils {

    public static boolean isNotificationEnabled(Context context) {
        if (context == null) {
            return false;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return manager != null && manager.areNotificationsEnabled();
    }

    /** The phone rings (its ringer is on normal). */
    public static boolean isNotificationSoundEnabled() {
        AudioManager audio = (AudioManager) AppRuntime.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        return audio != null && audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }

    /** The phone may vibrate (its ringer is not silent). */
    public static boolean isNotificationVibrateEnabled() {
        AudioManager audio = (AudioManager) AppRuntime.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        return audio != null && audio.getRingerMode() != AudioManager.RINGER_MODE_SILENT;
    }
}
