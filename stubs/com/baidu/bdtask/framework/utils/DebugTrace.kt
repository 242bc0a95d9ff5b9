// Stand-in for the task SDK's debug trace (com.baidu.bdtask.framework.utils): logs the SDK's steps under a tag.
package com.baidu.bdtask.framework.utils

import android.util.Log

object DebugTrace {
    private const val TAG = "BDPTask"

    @JvmStatic
    @JvmOverloads
    fun debug(msg: String, tag: String = "") {
        Log.d(if (tag.isEmpty()) TAG else "$TAG-$tag", msg)
    }

    @JvmStatic
    fun debug(msg: () -> String) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, msg())
        }
    }
}
