package com.baidu.searchbox.live.shopping

import com.baidu.live.arch.AbsPlugin

/** A plugin of the shopping room; LiveShoppingComponentFactory hands out its one shared instance. */
class ShoppingTaskCenterPlugin : AbsPlugin() {
    companion object {
        private val INSTANCE: ShoppingTaskCenterPlugin by lazy { ShoppingTaskCenterPlugin() }

        @JvmStatic
        fun getInstance(): ShoppingTaskCenterPlugin = INSTANCE
    }
}
