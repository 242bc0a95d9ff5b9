package com.caltelio.common.utils;

import android.util.Log;

import com.caltelio.common.BuildConfig;

/**
 * Debug logging of this module; silent in release builds.
 */
public final class LogUtil {

    private LogUtil() { }

    public static void d(final String tag, final String msg) {
        if (BuildConfig.DEBUG) {
            Log.d(tag, msg);
        }
    }
}
