package com.baidu.searchbox.live.shopping

import com.baidu.live.arch.AbsPlugin

/** A plugin of the shopping room; LiveShoppingComponentFactory hands out its one shared instance. */
class LiveGiftTaskPlugin : AbsPlugin() {
    companion object {
        private val INSTANCE: LiveGiftTaskPlugin by lazy { LiveGiftTaskPlugin() }

        @JvmStatic
        fun getInstance(): LiveGiftTaskPlugin = INSTANCE
    }
}
