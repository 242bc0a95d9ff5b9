/*
 * Suspend function holding a live id and a sku id; invoke returns the CommonResult from
 * service.reqLiveGoodsImport.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.CommonResult

internal class ReqGoodsLiveImportCoroutine(
    private val liveId: String,
    private val skuId: String,
) : suspend () -> CommonResult {
    override suspend fun invoke(): CommonResult {
        return service.reqLiveGoodsImport(liveId, skuId)
    }
}
