package com.baidu.searchbox.live.shopping

import com.baidu.live.arch.AbsPlugin

/** A plugin of the shopping room; LiveShoppingComponentFactory hands out its one shared instance. */
class ShoppingRoomLogActionPlugin : AbsPlugin() {
    companion object {
        private val INSTANCE: ShoppingRoomLogActionPlugin by lazy { ShoppingRoomLogActionPlugin() }

        @JvmStatic
        fun getInstance(): ShoppingRoomLogActionPlugin = INSTANCE
    }
}
