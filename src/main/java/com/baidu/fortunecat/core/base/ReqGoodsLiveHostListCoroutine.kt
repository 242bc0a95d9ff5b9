/*
 * Suspend function holding a numeric live id, a shop id and a base string; invoke forwards all
 * three, in that order, to service.reqLiveGoodsHostLive.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.CardListResult

internal class ReqGoodsLiveHostListCoroutine(
    private val liveId: Long,
    private val shopId: String,
    private val base: String,
) : suspend () -> CardListResult {
    override suspend fun invoke(): CardListResult {
        return service.reqLiveGoodsHostLive(liveId, shopId, base)
    }
}
