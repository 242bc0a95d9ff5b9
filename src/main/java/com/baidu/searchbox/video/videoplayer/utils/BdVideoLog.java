package com.baidu.searchbox.video.videoplayer.utils;

import android.util.Log;

import com.baidu.searchbox.config.AppConfig;

/**
 * The video player's log: debug lines only in debug builds, warnings and errors always.
 */
public final class BdVideoLog {
    private static final String TAG = "BdVideo";
    /** Whether debug lines are written (debug builds); the player's other parts follow it. */
    public static final boolean sDebug = AppConfig.isDebug();
    private static final boolean DEBUG = sDebug;

    private BdVideoLog() {
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Extra trace of the player's view state, kept with the debug lines.
     */
    public static void ex(String msg) {
        d(TAG, msg);
    }
}
