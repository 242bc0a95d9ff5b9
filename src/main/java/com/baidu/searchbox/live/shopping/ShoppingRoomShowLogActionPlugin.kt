package com.baidu.searchbox.live.shopping

import com.baidu.live.arch.AbsPlugin

/** A plugin of the shopping room; LiveShoppingComponentFactory hands out its one shared instance. */
class ShoppingRoomShowLogActionPlugin : AbsPlugin() {
    companion object {
        private val INSTANCE: ShoppingRoomShowLogActionPlugin by lazy { ShoppingRoomShowLogActionPlugin() }

        @JvmStatic
        fun getInstance(): ShoppingRoomShowLogActionPlugin = INSTANCE
    }
}
