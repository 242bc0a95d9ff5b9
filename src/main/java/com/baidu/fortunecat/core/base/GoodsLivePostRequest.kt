/*
 * Awaits the service's post call, converting the label and SKU builders to strings only when the
 * call is made.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.CommonResult

suspend fun goodsLivePostRequest(liveId: String, cateId: Long, labelId: StringBuilder,
skuIds: StringBuilder) : CommonResult {
    return service.reqLiveGoodsPost(liveId, cateId, labelId.toString(), skuIds.toString())
}
