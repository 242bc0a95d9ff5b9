package com.baidu.searchbox.live.shopping

import com.baidu.live.arch.AbsPlugin

/** A plugin of the shopping room; LiveShoppingComponentFactory hands out its one shared instance. */
class GodFullScreenPlugin : AbsPlugin() {
    companion object {
        private val INSTANCE: GodFullScreenPlugin by lazy { GodFullScreenPlugin() }

        @JvmStatic
        fun getInstance(): GodFullScreenPlugin = INSTANCE
    }
}
