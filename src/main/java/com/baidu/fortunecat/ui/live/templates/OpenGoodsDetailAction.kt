/*
 * Opens the goods detail activity for the entity's skuId, tagged live_room; a null entity or skuId
 * skips it.
 */
package com.baidu.fortunecat.ui.live.templates

import com.baidu.fortunecat.ui.startGoodsDetailActivity

class OpenGoodsDetailAction(private val action: JumpGoodsDetailPageAction) : () -> Unit {
    override fun invoke() {
        action.entity?.skuId?.let {
            action.view.ctx.startGoodsDetailActivity(it, "live_room")
        }
    }
}
