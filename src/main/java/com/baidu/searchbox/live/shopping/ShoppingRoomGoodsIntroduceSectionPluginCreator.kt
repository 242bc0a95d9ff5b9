/*
 * Singleton function object that builds a new GoodsIntroduceSectionPlugin per call, keeping no
 * state.
 */
package com.baidu.searchbox.live.shopping

import com.baidu.searchbox.live.component.GoodsIntroduceSectionPlugin

object ShoppingRoomGoodsIntroduceSectionPluginCreator: () -> GoodsIntroduceSectionPlugin {
    override fun invoke() = GoodsIntroduceSectionPlugin()
}
