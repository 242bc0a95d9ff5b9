// Stand-in for the ad SDK's download helpers (com.baidu.searchbox.ad.download.utils): the package name of a downloaded
// APK, whether a file is a readable APK, and the ad statistics (logged here; no ad server is joined).
package com.baidu.searchbox.ad.download.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.util.Log;

import com.baidu.searchbox.ad.download.data.AdDownloadBean;

import java.io.File;
import java.util.zip.ZipFile;

public final class AdDownloadUtils {
    private static final String TAG = "AdDownloadUtils";

    private AdDownloadUtils() {
    }

    /** The package named by the APK at a file URI, or null. */
    public static String tryToGetPackageName(Uri uri) {
        if (uri == null || uri.getPath() == null) {
            return null;
        }
        Context ctx = android.app.ActivityThread.currentApplication();
        if (ctx == null) {
            return null;
        }
        PackageInfo info = ctx.getPackageManager().getPackageArchiveInfo(uri.getPath(), 0);
        return info == null ? null : info.packageName;
    }

    /** A readable zip holding AndroidManifest.xml. */
    public static boolean isValidApk(String path) {
        if (path == null || !new File(path).isFile()) {
            return false;
        }
        try (ZipFile zip = new ZipFile(path)) {
            return zip.getEntry("AndroidManifest.xml") != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static void sendAls(String type, String area, AdDownloadBean bean) {
        Log.d(TAG, "als type=" + type + " area=" + area + " pkg=" + (bean == null ? null : bean.mPackageName));
    }
}
