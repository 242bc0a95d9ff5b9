package com.baidu.searchbox.live.shopping

import com.baidu.live.arch.AbsPlugin

/** A plugin of the shopping room; LiveShoppingComponentFactory hands out its one shared instance. */
class LiveShopPlugin : AbsPlugin() {
    companion object {
        private val INSTANCE: LiveShopPlugin by lazy { LiveShopPlugin() }

        @JvmStatic
        fun getInstance(): LiveShopPlugin = INSTANCE
    }
}
