/*
 * Reads this app's install time, version code and version name from the package manager, and reads
 * a first-launch flag from KvStorge.
 */
package com.baidu.fortunecat.utils

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import com.baidu.fortunecat.data.KvStorge
import com.baidu.searchbox.common.runtime.AppRuntime

fun getAppFirstInstallTime(context: Context): Long {
     // NameNotFoundException is not caught here and reaches the caller.
     return context.applicationContext.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
}

fun getAppVersionCode(context: Context = AppRuntime.getAppContext()): Int {
    val packageManager = context.packageManager
    var packageInfo: PackageInfo? = null
    try {
        packageInfo = packageManager.getPackageInfo(context.packageName, 0)
    } catch (e: PackageManager.NameNotFoundException) {
        // 取不到包信息时返回默认值
    }
    // -1 stands for package info that could not be read.
    return packageInfo?.versionCode ?: -1
}

fun getAppVersionName(context: Context = AppRuntime.getAppContext()): String {
    val packageManager = context.packageManager
    var packageInfo: PackageInfo? = null
    try {
        packageInfo = packageManager.getPackageInfo(context.packageName, 0)
    } catch (e: PackageManager.NameNotFoundException) {
        // 取不到包信息时返回默认值
    }
    // Returns an empty string both when the package info was not found and when its versionName is
    // null.
    return if (packageInfo == null) "" else packageInfo.versionName ?: ""
}

fun isFirstLaunchApp(): Boolean {
    // Defaults to true while the key has never been stored.
    return KvStorge.getInstance().getBoolean(KvStorge.KEY_IS_FIRST_LAUNCH_APP, true)
}
