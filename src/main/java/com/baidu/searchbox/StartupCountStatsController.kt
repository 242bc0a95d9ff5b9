package com.baidu.searchbox

import android.content.Context
import com.baidu.searchbox.common.runtime.AppRuntime

/**
 * Counts the app's starts: each init() adds one to the count kept in the app's preferences.
 */
object StartupCountStatsController {
    private const val PREFS_NAME = "startup_count_stats"
    private const val KEY_COUNT = "startup_count"

    @JvmStatic
    fun init() {
        val prefs = AppRuntime.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        prefs.edit().putInt(KEY_COUNT, prefs.getInt(KEY_COUNT, 0) + 1).apply()
    }
}
