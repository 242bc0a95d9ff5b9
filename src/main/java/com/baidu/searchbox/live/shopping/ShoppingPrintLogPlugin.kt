package com.baidu.searchbox.live.shopping

import com.baidu.live.arch.AbsPlugin

/** A plugin of the shopping room; LiveShoppingComponentFactory hands out its one shared instance. */
class ShoppingPrintLogPlugin : AbsPlugin() {
    companion object {
        private val INSTANCE: ShoppingPrintLogPlugin by lazy { ShoppingPrintLogPlugin() }

        @JvmStatic
        fun getInstance(): ShoppingPrintLogPlugin = INSTANCE
    }
}
