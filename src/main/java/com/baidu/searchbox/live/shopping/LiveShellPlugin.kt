package com.baidu.searchbox.live.shopping

import com.baidu.live.arch.AbsPlugin

/** A plugin of the shopping room; LiveShoppingComponentFactory hands out its one shared instance. */
class LiveShellPlugin : AbsPlugin() {
    companion object {
        private val INSTANCE: LiveShellPlugin by lazy { LiveShellPlugin() }

        @JvmStatic
        fun getInstance(): LiveShellPlugin = INSTANCE
    }
}
