/*
 * Suspend function holding a live id and a base string; each invoke calls service.reqLiveGoodsCart
 * with them and returns its result.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.LiveCartCardListResult

internal class ReqGoodsLiveCartCoroutine(
    private val liveId: String,
    private val base: String,
) : suspend () -> LiveCartCardListResult {
    override suspend fun invoke(): LiveCartCardListResult {
        return service.reqLiveGoodsCart(liveId, base)
    }
}
