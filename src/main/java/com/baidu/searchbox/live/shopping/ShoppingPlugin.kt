package com.baidu.searchbox.live.shopping

import com.baidu.live.arch.AbsPlugin

/** A plugin of the shopping room; LiveShoppingComponentFactory hands out its one shared instance. */
class ShoppingPlugin : AbsPlugin() {
    companion object {
        private val INSTANCE: ShoppingPlugin by lazy { ShoppingPlugin() }

        @JvmStatic
        fun getInstance(): ShoppingPlugin = INSTANCE
    }
}
