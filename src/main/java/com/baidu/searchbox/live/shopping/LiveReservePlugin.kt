package com.baidu.searchbox.live.shopping

import com.baidu.live.arch.AbsPlugin

/** A plugin of the shopping room; LiveShoppingComponentFactory hands out its one shared instance. */
class LiveReservePlugin : AbsPlugin() {
    companion object {
        val instance: LiveReservePlugin by lazy { LiveReservePlugin() }
    }
}
