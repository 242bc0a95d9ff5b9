/*
 * Awaits the service's goods-detail jump call for a live ID and SKU.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.CommonResult

suspend fun jumpGoodsDetailRequest(liveId: String, skuId: String) : CommonResult {
    return service.reqLiveGoodsJumpGoodsDetail(liveId, skuId)
}
