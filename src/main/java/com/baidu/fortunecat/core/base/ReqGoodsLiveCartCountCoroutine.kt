/*
 * Suspend function capturing a live id and a zcmExtra string; each invoke passes both unchanged to
 * service.reqLiveGoodsCartCount and returns that result.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.GoodsLiveCartCountResult

internal class ReqGoodsLiveCartCountCoroutine(
    private val liveId: String,
    private val zcmExtra: String,
) : suspend () -> GoodsLiveCartCountResult {
    override suspend fun invoke(): GoodsLiveCartCountResult {
        return service.reqLiveGoodsCartCount(liveId, zcmExtra)
    }
}
