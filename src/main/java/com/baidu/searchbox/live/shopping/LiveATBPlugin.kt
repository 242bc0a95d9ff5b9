package com.baidu.searchbox.live.shopping

import com.baidu.live.arch.AbsPlugin

/** A plugin of the shopping room; LiveShoppingComponentFactory hands out its one shared instance. */
class LiveATBPlugin : AbsPlugin() {
    companion object {
        private val INSTANCE: LiveATBPlugin by lazy { LiveATBPlugin() }

        @JvmStatic
        fun getInstance(): LiveATBPlugin = INSTANCE
    }
}
