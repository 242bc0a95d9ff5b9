/*
 * Fires the goods detail request for one SKU and posts its outcome as a sticky EventBus event
 * keyed by skuId, so a subscriber that registers later still receives it.
 */
package com.baidu.fortunecat.ui.goods.detail

import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqGoodsDetail
import org.greenrobot.eventbus.EventBus

object GoodsDetailRequestManager {
    fun requestGoodsDetailInfo(skuId: String) {
        FCHttpRequestUtility.reqGoodsDetail(
            skuId,
            {
                EventBus.getDefault().postSticky(RequestSuccessEvent(skuId, it))
            },
            {
                EventBus.getDefault().postSticky(RequestFailEvent(skuId, it))
            })
    }
}
