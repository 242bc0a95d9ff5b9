/*
 * Handles a tap on an item in the goods list dialog by logging a click event tagged with the live
 * type, then opening the item's detail page.
 */
package com.baidu.fortunecat.ui.live.templates

import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.GoodsCardEntity
import com.baidu.fortunecat.ui.live.toLiveUBCExt

internal class LiveAudienceViewSetUpGoodsItemClick(private val outer: LiveAudienceViewSetUpShopCartAction) : Function1<GoodsCardEntity?, Unit> {
    override fun invoke(goodsCardEntity: GoodsCardEntity?) {
        FortuneCatUbcUtils.mInstance.clickEvent("1832", "livepage", "clk", "livegoodslist", outer.view.liveType?.toLiveUBCExt()?.toString())
        // A null entity is passed on unchanged to jumpGoodsDetailPage.
        outer.view.jumpGoodsDetailPage(goodsCardEntity)
    }

}
