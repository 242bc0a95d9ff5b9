// Stand-in for the crash-log SDK Loki: it would collect crashes and upload them from a process of its
// own. Here it only notes its start; crashes go to the platform's default handler.
package com.baidu.searchbox.logsystem.basic;

import android.content.Context;
import android.util.Log;

public final class Loki {
    private static final String TAG = "Loki";
    /** Suffix of the process in which the crash uploader runs. */
    private static final String SERVICE_PROCESS_SUFFIX = ":loki";

    private Loki() {
    }

    public static void init(Context context) {
        Log.d(TAG, "init");
    }

    public static void initNative(Context context) {
        Log.d(TAG, "initNative");
    }

    public static boolean isLokiService(String processName) {
        return processName != null && processName.endsWith(SERVICE_PROCESS_SUFFIX);
    }

    public static void initService() {
        Log.d(TAG, "initService");
    }
}
