package com.baidu.searchbox.live.shopping

import com.baidu.live.arch.AbsPlugin

/** A plugin of the shopping room; LiveShoppingComponentFactory hands out its one shared instance. */
class LiveDataTimeOutPlugin : AbsPlugin() {
    companion object {
        private val INSTANCE: LiveDataTimeOutPlugin by lazy { LiveDataTimeOutPlugin() }

        @JvmStatic
        fun getInstance(): LiveDataTimeOutPlugin = INSTANCE
    }
}
