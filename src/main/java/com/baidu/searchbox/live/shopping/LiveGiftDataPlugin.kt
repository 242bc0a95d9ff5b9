package com.baidu.searchbox.live.shopping

import com.baidu.live.arch.AbsPlugin

/** A plugin of the shopping room; LiveShoppingComponentFactory hands out its one shared instance. */
class LiveGiftDataPlugin : AbsPlugin() {
    companion object {
        private val INSTANCE: LiveGiftDataPlugin by lazy { LiveGiftDataPlugin() }

        @JvmStatic
        fun getInstance(): LiveGiftDataPlugin = INSTANCE
    }
}
