package com.baidu.searchbox.live.shopping

import com.baidu.live.arch.AbsPlugin

/** A plugin of the shopping room; LiveShoppingComponentFactory hands out its one shared instance. */
class LiveFollowPlugin : AbsPlugin() {
    companion object {
        private val INSTANCE: LiveFollowPlugin by lazy { LiveFollowPlugin() }

        @JvmStatic
        fun getInstance(): LiveFollowPlugin = INSTANCE
    }
}
