/*
 * Awaits the service's set-top call for a live ID and SKU.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.CommonResult

suspend fun goodsLiveSetTopRequest(liveId: String, skuId: String) : CommonResult {
    return service.reqLiveGoodsSetTop(liveId, skuId)
}
