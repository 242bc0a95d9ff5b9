// Stand-in for the task SDK's UI thread helper (com.baidu.bdtask.framework.utils).
package com.baidu.bdtask.framework.utils;

import android.os.Handler;
import android.os.Looper;

public final class UiThreadUtil {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private UiThreadUtil() {
    }

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            HANDLER.post(runnable);
        }
    }

    public static void runOnUiThread(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }
}
