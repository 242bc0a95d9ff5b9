package com.baidu.fortunecat.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Opens the system page where the user grants this app's permissions.
 */
object PermissionSettingUtils {

    /**
     * Starts the app's details page in the system settings; false when there is no context or the
     * page cannot be started.
     */
    @JvmStatic
    fun gotoPermissionSetting(context: Context?): Boolean {
        context ?: return false
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.packageName, null))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}

/**
 * Opens the system page of this app's notification settings (the app's details page where that
 * page is missing).
 */
fun jumpNotificationSettingPage(context: Context?) {
    context ?: return
    val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        context.startActivity(intent)
    } catch (e: Exception) {
        PermissionSettingUtils.gotoPermissionSetting(context)
    }
}
