// Stand-in for the platform SDK's logging Log: writes to android.util.Log.
package com.baidu.android.common.logging;

public final class Log {
    private Log() {
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
