/*
 * Singleton function object that yields a fresh GuoChaoShopCardPlugin on every invocation.
 */
package com.baidu.searchbox.live.shopping

import com.baidu.searchbox.live.shopping.guochao.GuoChaoShopCardPlugin

object ShoppingRoomGuoChaoShopCardPluginCreator: () -> GuoChaoShopCardPlugin {
    override fun invoke() = GuoChaoShopCardPlugin()
}
