package com.baidu.searchbox.live.shopping

import com.baidu.live.arch.AbsPlugin

/** A plugin of the shopping room; LiveShoppingComponentFactory hands out its one shared instance. */
class LiveBackgroundPrePlugin : AbsPlugin() {
    companion object {
        private val INSTANCE: LiveBackgroundPrePlugin by lazy { LiveBackgroundPrePlugin() }

        @JvmStatic
        fun getInstance(): LiveBackgroundPrePlugin = INSTANCE
    }
}
