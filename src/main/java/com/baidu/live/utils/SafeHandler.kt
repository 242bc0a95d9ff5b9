package com.baidu.live.utils

import android.os.Handler
import android.os.Looper

/**
 * One main-thread handler shared by the live code.
 */
class SafeHandler private constructor() : Handler(Looper.getMainLooper()) {

    companion object {
        private val handler by lazy { SafeHandler() }

        @JvmStatic
        fun getInst(): SafeHandler = handler
    }
}
