package com.baidu.searchbox.live.shopping

import com.baidu.live.arch.AbsPlugin

/** A plugin of the shopping room; LiveShoppingComponentFactory hands out its one shared instance. */
class LiveSchemePlugin : AbsPlugin() {
    companion object {
        private val INSTANCE: LiveSchemePlugin by lazy { LiveSchemePlugin() }

        @JvmStatic
        fun getInstance(): LiveSchemePlugin = INSTANCE
    }
}
