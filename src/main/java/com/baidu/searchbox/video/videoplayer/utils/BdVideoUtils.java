package com.baidu.searchbox.video.videoplayer.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.baidu.searchbox.video.videoplayer.vplayer.VContext;

import java.util.List;

/**
 * Helpers of the player's views: whether a smart-app page plays the video (never, in this app),
 * whether the app is in front, and what is left of the video to load.
 */
public final class BdVideoUtils {
    private BdVideoUtils() {
    }

    public static boolean getIsSwanAppVideo() {
        return false;
    }

    /** Whether the context is one of the app's activities, whose process tells foreground. */
    public static boolean isExtendFromBaseActivity(Context context) {
        return context instanceof Activity;
    }

    public static boolean isAppInForeground() {
        ActivityManager am = (ActivityManager) VContext.getInstance().getAppContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == Process.myPid()) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /** The megabytes of the video still to load; empty when the size is not known. */
    public static String getRestVideoSize() {
        return "";
    }
}
