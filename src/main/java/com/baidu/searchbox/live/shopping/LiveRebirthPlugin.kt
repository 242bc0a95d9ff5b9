package com.baidu.searchbox.live.shopping

import com.baidu.live.arch.AbsPlugin

/** A plugin of the shopping room; LiveShoppingComponentFactory hands out its one shared instance. */
class LiveRebirthPlugin : AbsPlugin() {
    companion object {
        private val INSTANCE: LiveRebirthPlugin by lazy { LiveRebirthPlugin() }

        @JvmStatic
        fun getInstance(): LiveRebirthPlugin = INSTANCE
    }
}
