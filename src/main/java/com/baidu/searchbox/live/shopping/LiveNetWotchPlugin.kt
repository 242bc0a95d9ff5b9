package com.baidu.searchbox.live.shopping

import com.baidu.live.arch.AbsPlugin

/** A plugin of the shopping room; LiveShoppingComponentFactory hands out its one shared instance. */
class LiveNetWotchPlugin : AbsPlugin() {
    companion object {
        val instance: LiveNetWotchPlugin by lazy { LiveNetWotchPlugin() }
    }
}
