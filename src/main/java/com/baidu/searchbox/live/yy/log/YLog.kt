/*
 * Thin wrappers that pass a tag and message straight to android.util.Log at debug, warning or
 * error level.
 */
package com.baidu.searchbox.live.yy.log

import android.util.Log

/**
 * The log of the YY plug-in bridge.
 */
object YLog {
    @JvmStatic
    fun logDebug(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun logWarning(tag: String, msg: String) {
        Log.w(tag, msg)
    }

    @JvmStatic
    fun logError(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
