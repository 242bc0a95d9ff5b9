// Stand-in for the platform SDK's MemoryUtils: the device's total memory in KB.
package com.baidu.android.util.devices;

import android.app.ActivityManager;
import android.content.Context;

import com.baidu.searchbox.common.runtime.AppRuntime;

public final class MemoryUtils {
    private MemoryUtils() {
    }

    public static long getTotalMemory() {
        Context context = AppRuntime.getAppContext();
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return 0;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem / 1024;
    }
}
