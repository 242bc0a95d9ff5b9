package com.baidu.searchbox.live.shopping

import com.baidu.live.arch.AbsPlugin

/** A plugin of the shopping room; LiveShoppingComponentFactory hands out its one shared instance. */
class ShoppingSharePlugin : AbsPlugin() {
    companion object {
        private val INSTANCE: ShoppingSharePlugin by lazy { ShoppingSharePlugin() }

        @JvmStatic
        fun getInstance(): ShoppingSharePlugin = INSTANCE
    }
}
