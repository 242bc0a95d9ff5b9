package com.baidu.searchbox.live.shopping

import com.baidu.live.arch.AbsPlugin

/** A plugin of the shopping room; LiveShoppingComponentFactory hands out its one shared instance. */
class LiveTaskHelpPlugin : AbsPlugin() {
    companion object {
        private val INSTANCE: LiveTaskHelpPlugin by lazy { LiveTaskHelpPlugin() }

        @JvmStatic
        fun getInstance(): LiveTaskHelpPlugin = INSTANCE
    }
}
