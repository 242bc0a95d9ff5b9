package com.baidu.searchbox.live.shopping

import com.baidu.live.arch.api.IPlugin
import com.baidu.searchbox.live.goods.LiveGoodsListPlugin

/**
 * The shopping room's goods list: the bottom bar's shop button (ShopActionClicked), a goods-list scheme and the goods
 * pushes open and refresh the room's goods and coupons, as LiveGoodsListPlugin does in the other rooms; this plugin
 * hands every call on to one. LiveShoppingComponentFactory hands out its one shared instance.
 */
class LiveShopPlugin private constructor(goodsList: LiveGoodsListPlugin) : IPlugin by goodsList {
    companion object {
        private val INSTANCE: LiveShopPlugin by lazy { LiveShopPlugin(LiveGoodsListPlugin()) }

        @JvmStatic
        fun getInstance(): LiveShopPlugin = INSTANCE
    }
}
