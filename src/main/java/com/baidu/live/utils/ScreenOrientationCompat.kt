package com.baidu.live.utils

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Build

/**
 * Android 8.0 refuses a fixed orientation on a translucent activity while it is created: the
 * orientation is taken off before onCreate and put back after it.
 */
object ScreenOrientationCompat {

    /** The orientation that was taken off (UNSPECIFIED when none was, or on other versions). */
    @JvmStatic
    fun releaseFixedOrientation(activity: Activity): Int {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
        val orientation = activity.requestedOrientation
        if (orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
        return orientation
    }

    @JvmStatic
    fun fixedOrientation(activity: Activity, orientation: Int) {
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED || activity.requestedOrientation == orientation) {
            return
        }
        try {
            activity.requestedOrientation = orientation
        } catch (e: IllegalStateException) {
            BdLog.e(e)
        }
    }
}
