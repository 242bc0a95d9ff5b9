// Stand-in for the capture SDK's downloader (com.baidu.ugc.download): its log lines.
package com.baidu.ugc.download.utils;

import android.util.Log;

public class LogUtils {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
