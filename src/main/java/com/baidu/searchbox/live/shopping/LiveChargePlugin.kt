package com.baidu.searchbox.live.shopping

import com.baidu.live.arch.api.IPlugin
import com.baidu.live.tbeanmedia.BuyTBeanPlugin

/**
 * The shopping room's T-bean recharge: a gift sent without enough T-beans and the recharge entries
 * (BuyTBeanAction.startBuy) open the recharge panel, as BuyTBeanPlugin does in the other rooms; this plugin hands every
 * call on to one. LiveShoppingComponentFactory hands out its one shared instance.
 */
class LiveChargePlugin private constructor(recharge: BuyTBeanPlugin) : IPlugin by recharge {
    companion object {
        private val INSTANCE: LiveChargePlugin by lazy { LiveChargePlugin(BuyTBeanPlugin()) }

        @JvmStatic
        fun getInstance(): LiveChargePlugin = INSTANCE
    }
}
