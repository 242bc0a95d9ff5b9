package com.baidu.live.blmsdk.assist.log;

import android.util.Log;

/** The BLM SDK's log: debug lines only when debugging, process steps always (as info lines). */
public class BLMLog {
    private static final String PROCESS_TAG = "BLMProcess";
    private static final boolean sDebug = false;

    public static boolean isDebug() {
        return sDebug;
    }

    public static void d(String tag, String msg) {
        if (sDebug) {
            Log.d(tag, msg);
        }
    }

    /** One step of the signalling process, with its extra data. */
    public static void putProcessLogMsg(String msg, String ext) {
        Log.i(PROCESS_TAG, ext == null || ext.isEmpty() ? msg : msg + " " + ext);
    }
}
