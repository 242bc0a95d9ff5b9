package com.baidu.searchbox.live.shopping

import com.baidu.live.arch.AbsPlugin

/** A plugin of the shopping room; LiveShoppingComponentFactory hands out its one shared instance. */
class LiveBackgroundLivingPlugin : AbsPlugin() {
    companion object {
        private val INSTANCE: LiveBackgroundLivingPlugin by lazy { LiveBackgroundLivingPlugin() }

        @JvmStatic
        fun getInstance(): LiveBackgroundLivingPlugin = INSTANCE
    }
}
