package com.baidu.searchbox.live.shopping

import com.baidu.live.arch.AbsPlugin

/** A plugin of the shopping room; LiveShoppingComponentFactory hands out its one shared instance. */
class LiveCmdHelpPlugin : AbsPlugin() {
    companion object {
        private val INSTANCE: LiveCmdHelpPlugin by lazy { LiveCmdHelpPlugin() }

        @JvmStatic
        fun getInstance(): LiveCmdHelpPlugin = INSTANCE
    }
}
