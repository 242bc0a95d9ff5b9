/*
 * Opens the goods list dialog when the shop cart is tapped. It logs the click, builds a new dialog
 * for the current live id, shows it, logs the display and attaches the item click handler.
 */
package com.baidu.fortunecat.ui.live.templates

import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.ui.live.toLiveUBCExt
import com.baidu.fortunecat.ui.live.widget.goods.LiveRoomGoodsListDialog

class LiveAudienceViewSetUpShopCartAction(val view: LiveAudienceView): Function0<Unit>{
    override fun invoke() {
        FortuneCatUbcUtils.mInstance.clickEvent("1832", "livepage", "clk", "shopcart", view.liveType?.toLiveUBCExt()?.toString())
        // Copied to a local so the null check smart-casts; with no live id, only the click is
        // logged.
        val liveId = view.liveId

        if (null != liveId) {
            // Each tap builds a new dialog and overwrites liveRoomGoodsListDialog.
            view.liveRoomGoodsListDialog = LiveRoomGoodsListDialog(view.context, liveId, false)
            view.liveRoomGoodsListDialog?.show()
            FortuneCatUbcUtils.mInstance.ubcDisplay("1832", "livepage", "livegoodslist", view.liveType?.toLiveUBCExt()?.toString())
            // The item click handler is attached after show().
            view.liveRoomGoodsListDialog?.onClickGoodsItemListener = LiveAudienceViewSetUpGoodsItemClick(this)
        }
    }
}
