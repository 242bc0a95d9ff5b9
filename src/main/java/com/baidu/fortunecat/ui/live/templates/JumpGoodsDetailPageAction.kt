/*
 * Given a permission RequestExecutor, shows the overlay permission dialog with two actions: one
 * resumes the executor, and the other opens this entity's goods detail page.
 */
package com.baidu.fortunecat.ui.live.templates

import com.baidu.fortunecat.model.GoodsCardEntity
import com.baidu.fortunecat.ui.live.widget.goods.LiveRoomFloatingViewManager
import com.yanzhenjie.permission.RequestExecutor

/**
 * 跳转商品详情页
 */
class JumpGoodsDetailPageAction(val view: LiveAudienceView, val entity: GoodsCardEntity?) : (RequestExecutor) -> Unit{
    override fun invoke(executor: RequestExecutor) {
        LiveRoomFloatingViewManager.showOverlayPermissionDialog(
            view.context, OverlayPermissionGrantAction(executor), OpenGoodsDetailAction(this)
        )
    }
}
