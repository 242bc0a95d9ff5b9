/*
 * Logs for the feed. Debug and info go to Android's log only when the app config says debug;
 * warnings and errors always go out.
 */
package com.baidu.searchbox.feed.util;

import android.util.Log;

import com.baidu.searchbox.config.AppConfig;

/**
 * The feed's log: debug and info lines only in debug builds, warnings and errors always.
 */
public final class LogEx {
    /**
     * Read once when the class loads; a later change to the config has no effect.
     */
    private static final boolean DEBUG = AppConfig.isDebug();

    private LogEx() {
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable e) {
        Log.w(tag, msg, e);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, Throwable e) {
        // The throwable's toString serves as the message, and the stack trace follows.
        Log.e(tag, String.valueOf(e), e);
    }
}
