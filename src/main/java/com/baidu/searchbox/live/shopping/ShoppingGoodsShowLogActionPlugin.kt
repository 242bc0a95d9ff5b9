package com.baidu.searchbox.live.shopping

import com.baidu.live.arch.AbsPlugin

/** A plugin of the shopping room; LiveShoppingComponentFactory hands out its one shared instance. */
class ShoppingGoodsShowLogActionPlugin : AbsPlugin() {
    companion object {
        private val INSTANCE: ShoppingGoodsShowLogActionPlugin by lazy { ShoppingGoodsShowLogActionPlugin() }

        @JvmStatic
        fun getInstance(): ShoppingGoodsShowLogActionPlugin = INSTANCE
    }
}
