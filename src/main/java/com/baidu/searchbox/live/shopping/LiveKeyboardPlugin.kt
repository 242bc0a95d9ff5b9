package com.baidu.searchbox.live.shopping

import com.baidu.live.arch.AbsPlugin

/** A plugin of the shopping room; LiveShoppingComponentFactory hands out its one shared instance. */
class LiveKeyboardPlugin : AbsPlugin() {
    companion object {
        private val INSTANCE: LiveKeyboardPlugin by lazy { LiveKeyboardPlugin() }

        @JvmStatic
        fun getInstance(): LiveKeyboardPlugin = INSTANCE
    }
}
