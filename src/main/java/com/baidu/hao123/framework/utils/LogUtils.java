/*
 * Thin wrappers over android.util.Log; each message passes through String.valueOf, so a null
 * message logs as "null" and does not throw.
 */
package com.baidu.hao123.framework.utils;

import android.util.Log;

/** The framework's log: debug, info, warning and error lines under a tag. */
public final class LogUtils {
    private static final String TAG = "hao123";

    private LogUtils() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, Throwable e) {
        // The throwable's toString becomes the message, and Log.e appends its stack trace.
        Log.e(tag, String.valueOf(e), e);
    }
}
