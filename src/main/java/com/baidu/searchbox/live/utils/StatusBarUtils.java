/*
 * Toggles FLAG_FULLSCREEN on the activity's window: clearing the flag shows the status bar and
 * adding it hides the bar. A null activity is ignored.
 */
package com.baidu.searchbox.live.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Shows or hides the status bar of the room's activity.
 */
public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    public static void setStatusBarVisible(Activity activity, boolean visible) {
        if (activity == null) {
            return;
        }
        if (visible) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
