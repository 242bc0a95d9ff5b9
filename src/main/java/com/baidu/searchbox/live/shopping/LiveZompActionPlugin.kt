package com.baidu.searchbox.live.shopping

import com.baidu.live.arch.AbsPlugin

/** A plugin of the shopping room; LiveShoppingComponentFactory hands out its one shared instance. */
class LiveZompActionPlugin : AbsPlugin() {
    companion object {
        private val INSTANCE: LiveZompActionPlugin by lazy { LiveZompActionPlugin() }

        @JvmStatic
        fun getInstance(): LiveZompActionPlugin = INSTANCE
    }
}
