/*
 * Suspend function holding a live id and a sku id; each invoke passes both to
 * service.reqLiveGoodsCancelTop and returns its result.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.CommonResult

internal class ReqGoodsLiveCancelTopCoroutine(
    private val liveId: String,
    private val skuId: String,
) : suspend () -> CommonResult {
    override suspend fun invoke(): CommonResult {
        return service.reqLiveGoodsCancelTop(liveId, skuId)
    }
}
