package com.baidu.searchbox.live.shopping

import com.baidu.live.arch.AbsPlugin

/** A plugin of the shopping room; LiveShoppingComponentFactory hands out its one shared instance. */
class LiveUbcEventPlugin : AbsPlugin() {
    companion object {
        private val INSTANCE: LiveUbcEventPlugin by lazy { LiveUbcEventPlugin() }

        @JvmStatic
        fun getInstance(): LiveUbcEventPlugin = INSTANCE
    }
}
