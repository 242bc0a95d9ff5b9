package com.baidu.fortune.live.permission

import android.content.Context
import android.os.Build
import android.provider.Settings

/**
 * Whether the app may draw over other apps (the floating live window). Before Android 6 the
 * permission is granted at install.
 */
object OverlayPermissionCheck {
    fun hasPermission(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)
}
