package com.baidu.searchbox.live.shopping

import com.baidu.live.arch.AbsPlugin

/** A plugin of the shopping room; LiveShoppingComponentFactory hands out its one shared instance. */
class LiveNetPageListPlugin : AbsPlugin() {
    companion object {
        private val INSTANCE: LiveNetPageListPlugin by lazy { LiveNetPageListPlugin() }

        @JvmStatic
        fun getInstance(): LiveNetPageListPlugin = INSTANCE
    }
}
