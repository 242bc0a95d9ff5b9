// Stand-in for the task SDK's UI thread helper (com.baidu.bdtask.framework.utils): the platform SDK's
// (com.baidu.android.util.concurrent.UiThreadUtil) under the task SDK's name.
package com.baidu.bdtask.framework.utils;

public final class UiThreadUtil {
    private UiThreadUtil() {
    }

    public static void runOnUiThread(Runnable runnable) {
        com.baidu.android.util.concurrent.UiThreadUtil.runOnUiThread(runnable);
    }

    public static void runOnUiThread(Runnable runnable, long delayMillis) {
        com.baidu.android.util.concurrent.UiThreadUtil.runOnUiThread(runnable, delayMillis);
    }
}
