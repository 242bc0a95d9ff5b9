package com.baidu.searchbox.live.shopping

import com.baidu.live.arch.api.IPlugin
import com.baidu.searchbox.live.ubc.LiveUbcExtPlugin

/**
 * The shopping room's goods statistics: the shows and taps of its goods pops, cart and goods window, and the room's
 * other LiveUbcExtActions, are reported as LiveUbcExtPlugin reports them in the other rooms; this plugin hands every
 * call on to one. LiveShoppingComponentFactory hands out its one shared instance.
 */
class ShoppingGoodsLogActionPlugin private constructor(ubc: LiveUbcExtPlugin) : IPlugin by ubc {
    companion object {
        private val INSTANCE: ShoppingGoodsLogActionPlugin by lazy { ShoppingGoodsLogActionPlugin(LiveUbcExtPlugin()) }

        @JvmStatic
        fun getInstance(): ShoppingGoodsLogActionPlugin = INSTANCE
    }
}
