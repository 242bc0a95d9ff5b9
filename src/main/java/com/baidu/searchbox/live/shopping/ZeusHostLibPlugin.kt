package com.baidu.searchbox.live.shopping

import com.baidu.live.arch.AbsPlugin

/** A plugin of the shopping room; LiveShoppingComponentFactory hands out its one shared instance. */
class ZeusHostLibPlugin : AbsPlugin() {
    companion object {
        private val INSTANCE: ZeusHostLibPlugin by lazy { ZeusHostLibPlugin() }

        @JvmStatic
        fun getInstance(): ZeusHostLibPlugin = INSTANCE
    }
}
