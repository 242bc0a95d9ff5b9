package com.baidu.searchbox.live.shopping

import com.baidu.live.arch.AbsPlugin

/** A plugin of the shopping room; LiveShoppingComponentFactory hands out its one shared instance. */
class LiveBetaMiddlePlugin : AbsPlugin() {
    companion object {
        private val INSTANCE: LiveBetaMiddlePlugin by lazy { LiveBetaMiddlePlugin() }

        @JvmStatic
        fun getInstance(): LiveBetaMiddlePlugin = INSTANCE
    }
}
