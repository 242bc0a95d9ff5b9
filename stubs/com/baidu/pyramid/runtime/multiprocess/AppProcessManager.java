// Stand-in for the pyramid SDK's AppProcessManager: tells the name of the running process.
package com.baidu.pyramid.runtime.multiprocess;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

public final class AppProcessManager {
    private static String sProcessName;

    private AppProcessManager() {
    }

    public static synchronized String getProcessName() {
        if (sProcessName != null) {
            return sProcessName;
        }
        if (Build.VERSION.SDK_INT >= 28) {
            sProcessName = Application.getProcessName();
        }
        Context context = Initer.getContext();
        if (sProcessName == null && context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> infos = am == null ? null : am.getRunningAppProcesses();
            if (infos != null) {
                for (ActivityManager.RunningAppProcessInfo info : infos) {
                    if (info.pid == Process.myPid()) {
                        sProcessName = info.processName;
                        break;
                    }
                }
            }
            if (sProcessName == null) {
                sProcessName = context.getPackageName();
            }
        }
        return sProcessName;
    }
}
