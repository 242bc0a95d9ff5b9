package com.baidu.searchbox.live.shopping

import com.baidu.live.arch.AbsPlugin

/** A plugin of the shopping room; LiveShoppingComponentFactory hands out its one shared instance. */
class PrevueCommonListPlugin : AbsPlugin() {
    companion object {
        private val INSTANCE: PrevueCommonListPlugin by lazy { PrevueCommonListPlugin() }

        @JvmStatic
        fun getInstance(): PrevueCommonListPlugin = INSTANCE
    }
}
