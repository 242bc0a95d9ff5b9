package com.baidu.searchbox.live.shopping

import com.baidu.live.arch.AbsPlugin

/** A plugin of the shopping room; LiveShoppingComponentFactory hands out its one shared instance. */
class LiveSettingsPlugin : AbsPlugin() {
    companion object {
        private val INSTANCE: LiveSettingsPlugin by lazy { LiveSettingsPlugin() }

        @JvmStatic
        fun getInstance(): LiveSettingsPlugin = INSTANCE
    }
}
