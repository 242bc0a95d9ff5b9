// Stand-in for the platform SDK's VersionUtils: the app's version name from its package info
// (com.baidu.searchbox.util.VersionUtils for the app's context).
package com.baidu.android.util.android;

import android.content.Context;

import com.baidu.searchbox.common.runtime.AppRuntime;

public final class VersionUtils {
    private VersionUtils() {
    }

    public static String getVersionName() {
        Context context = AppRuntime.getAppContext();
        return context == null ? "" : com.baidu.searchbox.util.VersionUtils.getVersionName(context);
    }
}
