// Stand-in for the live SDK IM library's UiThreadUtil: runs a task on the main thread, as the platform
// SDK's (com.baidu.android.util.concurrent.UiThreadUtil) does.
package com.baidu.searchbox.live.lib.imx.utils;

public final class UiThreadUtil {
    private UiThreadUtil() {
    }

    public static void runOnUiThread(Runnable runnable) {
        com.baidu.android.util.concurrent.UiThreadUtil.runOnUiThread(runnable);
    }
}
