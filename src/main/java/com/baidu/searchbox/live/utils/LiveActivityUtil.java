package com.baidu.searchbox.live.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;

/**
 * Starting the live activities safely, and the Android 8.0 fixed-orientation crash of translucent
 * activities.
 */
public final class LiveActivityUtil {
    private LiveActivityUtil() {
    }

    /** Starts the activity; a context that is no activity starts it in a new task. False when none answers. */
    public static boolean startActivitySafely(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }

    /** Android 8.0 throws for a translucent activity with a fixed orientation: it is let free there. */
    public static void fixTarget26Crash(Activity activity) {
        if (activity != null && Build.VERSION.SDK_INT == Build.VERSION_CODES.O
                && activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }
}
