/*
 * Wraps a result and its handler as a no-argument function, so the result can be delivered later
 * by whoever runs it.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.CommonResult

internal class ReqGoodsLiveCancelTopCallback(
    private val callback: ((CommonResult) -> Unit),
    private val lr: CommonResult
) : () -> Unit {
    override fun invoke() {
        callback.invoke(lr)
    }
}
