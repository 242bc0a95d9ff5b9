/*
 * Writes debug and error lines to the Android log, under the tag "ugc" when no tag is given;
 * String.valueOf turns a null message into "null".
 */
package com.baidu.ugc.utils;

import android.util.Log;

/**
 * The module's log lines (android.util.Log under a tag).
 */
public class LogUtils {
    private static final String DEFAULT_TAG = "ugc";

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
