package com.baidu.searchbox.live.shopping

import com.baidu.live.arch.AbsPlugin

/** A plugin of the shopping room; LiveShoppingComponentFactory hands out its one shared instance. */
class LiveChargePlugin : AbsPlugin() {
    companion object {
        private val INSTANCE: LiveChargePlugin by lazy { LiveChargePlugin() }

        @JvmStatic
        fun getInstance(): LiveChargePlugin = INSTANCE
    }
}
