// Stand-in for the update SDK's LogUtil: logging with a switch for System.out copies.
package com.baidu.util;

import android.content.Context;
import android.util.Log;

public final class LogUtil {
    private static final LogUtil INSTANCE = new LogUtil();
    private static boolean sSysoLog;

    private LogUtil() {
    }

    public static LogUtil getInstance(Context context) {
        return INSTANCE;
    }

    public void setSysoLog(boolean sysoLog) {
        sSysoLog = sysoLog;
    }

    public static void logI(String tag, String msg) {
        Log.i(tag, msg);
        if (sSysoLog) {
            System.out.println(tag + ": " + msg);
        }
    }
}
