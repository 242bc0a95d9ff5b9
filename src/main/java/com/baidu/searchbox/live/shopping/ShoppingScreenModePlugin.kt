package com.baidu.searchbox.live.shopping

import com.baidu.live.arch.AbsPlugin

/** A plugin of the shopping room; LiveShoppingComponentFactory hands out its one shared instance. */
class ShoppingScreenModePlugin : AbsPlugin() {
    companion object {
        private val INSTANCE: ShoppingScreenModePlugin by lazy { ShoppingScreenModePlugin() }

        @JvmStatic
        fun getInstance(): ShoppingScreenModePlugin = INSTANCE
    }
}
