// Stand-in for the platform SDK's VersionUtils: the app's version name from its package info.
package com.baidu.android.util.android;

import android.content.Context;
import android.content.pm.PackageManager;

import com.baidu.searchbox.common.runtime.AppRuntime;

public final class VersionUtils {
    private VersionUtils() {
    }

    public static String getVersionName() {
        Context context = AppRuntime.getAppContext();
        if (context == null) {
            return "";
        }
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
