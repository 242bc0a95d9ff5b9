package com.baidu.searchbox.live.shopping

import com.baidu.live.arch.AbsPlugin

/** A plugin of the shopping room; LiveShoppingComponentFactory hands out its one shared instance. */
class LiveAuctionPlugin : AbsPlugin() {
    companion object {
        private val INSTANCE: LiveAuctionPlugin by lazy { LiveAuctionPlugin() }

        @JvmStatic
        fun getInstance(): LiveAuctionPlugin = INSTANCE
    }
}
