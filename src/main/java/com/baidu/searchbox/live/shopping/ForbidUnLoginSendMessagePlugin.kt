package com.baidu.searchbox.live.shopping

import com.baidu.live.arch.AbsPlugin

/** A plugin of the shopping room; LiveShoppingComponentFactory hands out its one shared instance. */
class ForbidUnLoginSendMessagePlugin : AbsPlugin() {
    companion object {
        val instance: ForbidUnLoginSendMessagePlugin by lazy { ForbidUnLoginSendMessagePlugin() }
    }
}
