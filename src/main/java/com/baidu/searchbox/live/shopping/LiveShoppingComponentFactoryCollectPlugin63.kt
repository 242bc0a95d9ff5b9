package com.baidu.searchbox.live.shopping

import com.baidu.searchbox.live.component.GoodsIntroduceSectionPlugin

/**
 * Stateless singleton; every invocation yields a separate GoodsIntroduceSectionPlugin, never a
 * cached one.
 */
object LiveShoppingComponentFactoryCollectPlugin63: () -> GoodsIntroduceSectionPlugin {
    override fun invoke() = GoodsIntroduceSectionPlugin()
}
