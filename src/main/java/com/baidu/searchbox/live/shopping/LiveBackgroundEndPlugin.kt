package com.baidu.searchbox.live.shopping

import com.baidu.live.arch.AbsPlugin

/** A plugin of the shopping room; LiveShoppingComponentFactory hands out its one shared instance. */
class LiveBackgroundEndPlugin : AbsPlugin() {
    companion object {
        private val INSTANCE: LiveBackgroundEndPlugin by lazy { LiveBackgroundEndPlugin() }

        @JvmStatic
        fun getInstance(): LiveBackgroundEndPlugin = INSTANCE
    }
}
