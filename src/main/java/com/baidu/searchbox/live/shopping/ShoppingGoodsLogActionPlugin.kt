package com.baidu.searchbox.live.shopping

import com.baidu.live.arch.AbsPlugin

/** A plugin of the shopping room; LiveShoppingComponentFactory hands out its one shared instance. */
class ShoppingGoodsLogActionPlugin : AbsPlugin() {
    companion object {
        private val INSTANCE: ShoppingGoodsLogActionPlugin by lazy { ShoppingGoodsLogActionPlugin() }

        @JvmStatic
        fun getInstance(): ShoppingGoodsLogActionPlugin = INSTANCE
    }
}
