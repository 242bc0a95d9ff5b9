// Stand-in for the video player framework's main-thread helper (com.baidu.searchbox.player.utils).
package com.baidu.searchbox.player.utils;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadUtil {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MainThreadUtil() {
    }

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            HANDLER.post(runnable);
        }
    }
}
