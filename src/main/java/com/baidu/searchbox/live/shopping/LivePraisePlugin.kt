package com.baidu.searchbox.live.shopping

import com.baidu.live.arch.AbsPlugin

/** A plugin of the shopping room; LiveShoppingComponentFactory hands out its one shared instance. */
class LivePraisePlugin : AbsPlugin() {
    companion object {
        private val INSTANCE: LivePraisePlugin by lazy { LivePraisePlugin() }

        @JvmStatic
        fun getInstance(): LivePraisePlugin = INSTANCE
    }
}
