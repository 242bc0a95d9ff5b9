// Stand-in for the task SDK's app helper (com.baidu.bdtask.framework.utils): the host application's version name.
package com.baidu.bdtask.framework.utils;

import android.app.ActivityThread;
import android.app.Application;
import android.content.pm.PackageInfo;

public final class AppUtils {
    private AppUtils() {
    }

    public static String getVersionName() {
        Application app = ActivityThread.currentApplication();
        if (app == null) {
            return "";
        }
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
