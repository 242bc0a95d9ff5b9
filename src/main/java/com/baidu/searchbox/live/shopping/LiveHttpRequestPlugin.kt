package com.baidu.searchbox.live.shopping

import com.baidu.live.arch.AbsPlugin

/** A plugin of the shopping room; LiveShoppingComponentFactory hands out its one shared instance. */
class LiveHttpRequestPlugin : AbsPlugin() {
    companion object {
        private val INSTANCE: LiveHttpRequestPlugin by lazy { LiveHttpRequestPlugin() }

        @JvmStatic
        fun getInstance(): LiveHttpRequestPlugin = INSTANCE
    }
}
