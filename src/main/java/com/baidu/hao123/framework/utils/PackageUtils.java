/*
 * Looks up the app's own PackageInfo through the PackageManager on each call. Any failure,
 * including a null context, becomes null and then the default 0 or "".
 */
package com.baidu.hao123.framework.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

/** The app's own version code and name (0 and "" when unknown). */
public final class PackageUtils {
    private PackageUtils() {
    }

    private static PackageInfo info(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        PackageInfo info = info(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = info(context);
        // A package with no version name also gives an empty string.
        return info == null || info.versionName == null ? "" : info.versionName;
    }
}
