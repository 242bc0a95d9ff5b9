package com.baidu.searchbox.live.shopping

import com.baidu.live.arch.AbsPlugin

/** A plugin of the shopping room; LiveShoppingComponentFactory hands out its one shared instance. */
class LiveBottomBarGiftPlugin : AbsPlugin() {
    companion object {
        private val INSTANCE: LiveBottomBarGiftPlugin by lazy { LiveBottomBarGiftPlugin() }

        @JvmStatic
        fun getInstance(): LiveBottomBarGiftPlugin = INSTANCE
    }
}
