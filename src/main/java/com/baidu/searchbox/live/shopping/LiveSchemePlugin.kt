package com.baidu.searchbox.live.shopping

import com.baidu.live.arch.api.IPlugin
import com.baidu.searchbox.live.component.RouterExtPlugin

/**
 * The shopping room's schemes: the links that the room's goods, coupons, auction and chest hand on (RouterAction) and
 * its jumps to another live (ClickJumpNewLiveRoom) are opened as RouterExtPlugin opens them in the other rooms; this
 * plugin hands every call on to one. LiveShoppingComponentFactory hands out its one shared instance.
 */
class LiveSchemePlugin private constructor(router: RouterExtPlugin) : IPlugin by router {
    companion object {
        private val INSTANCE: LiveSchemePlugin by lazy { LiveSchemePlugin(RouterExtPlugin()) }

        @JvmStatic
        fun getInstance(): LiveSchemePlugin = INSTANCE
    }
}
