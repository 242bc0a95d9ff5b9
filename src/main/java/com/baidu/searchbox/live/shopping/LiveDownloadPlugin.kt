package com.baidu.searchbox.live.shopping

import com.baidu.live.arch.AbsPlugin

/** A plugin of the shopping room; LiveShoppingComponentFactory hands out its one shared instance. */
class LiveDownloadPlugin : AbsPlugin() {
    companion object {
        private val INSTANCE: LiveDownloadPlugin by lazy { LiveDownloadPlugin() }

        @JvmStatic
        fun getInstance(): LiveDownloadPlugin = INSTANCE
    }
}
