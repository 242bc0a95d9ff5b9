package com.baidu.searchbox.live.shopping

import com.baidu.live.arch.api.IPlugin
import com.baidu.searchbox.live.component.LiveUbcPlugin

/**
 * The shopping room's statistics events: the room's UbcAction and the other actions that the rooms count are reported
 * as LiveUbcPlugin reports them in the other rooms; this plugin hands every call on to one.
 * LiveShoppingComponentFactory hands out its one shared instance.
 */
class LiveUbcEventPlugin private constructor(ubc: LiveUbcPlugin) : IPlugin by ubc {
    companion object {
        private val INSTANCE: LiveUbcEventPlugin by lazy { LiveUbcEventPlugin(LiveUbcPlugin()) }

        @JvmStatic
        fun getInstance(): LiveUbcEventPlugin = INSTANCE
    }
}
