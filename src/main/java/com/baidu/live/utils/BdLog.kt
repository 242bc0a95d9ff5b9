package com.baidu.live.utils

import android.util.Log

/**
 * The live module's debug log: messages and caught exceptions go to logcat under one tag.
 */
object BdLog {
    private const val TAG = "LiveLog"

    @JvmStatic
    fun isDebugMode(): Boolean = Log.isLoggable(TAG, Log.DEBUG)

    @JvmStatic
    fun e(msg: String?) {
        Log.e(TAG, msg ?: "")
    }

    @JvmStatic
    fun e(tr: Throwable?) {
        Log.e(TAG, tr?.message ?: "", tr)
    }

    @JvmStatic
    fun d(msg: String?) {
        Log.d(TAG, msg ?: "")
    }

    @JvmStatic
    fun i(tag: String?, msg: String?) {
        Log.i(tag ?: TAG, msg ?: "")
    }
}
