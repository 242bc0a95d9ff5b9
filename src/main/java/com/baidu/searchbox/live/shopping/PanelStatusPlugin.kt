package com.baidu.searchbox.live.shopping

import com.baidu.live.arch.AbsPlugin

/** A plugin of the shopping room; LiveShoppingComponentFactory hands out its one shared instance. */
class PanelStatusPlugin : AbsPlugin() {
    companion object {
        private val INSTANCE: PanelStatusPlugin by lazy { PanelStatusPlugin() }

        @JvmStatic
        fun getInstance(): PanelStatusPlugin = INSTANCE
    }
}
