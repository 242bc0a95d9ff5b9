package com.baidu.live.utils

import android.app.Activity
import android.util.DisplayMetrics

object ScreenHelper {

    /** The full height of the activity's display in pixels, system bars included. */
    @JvmStatic
    fun getRealScreenHeight(activity: Activity?): Int {
        activity ?: return 0
        val metrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        activity.windowManager.defaultDisplay.getRealMetrics(metrics)
        return metrics.heightPixels
    }
}
