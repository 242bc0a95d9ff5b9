/*
 * Defers delivery of a cart-count result; on invoke the handler receives only its data field, not
 * the wrapper.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.GoodsLiveCartCountResult

internal class ReqGoodsLiveCartCountCallback(
    private val callback: ((GoodsLiveCartCountResult.Data) -> Unit),
    private val lr: GoodsLiveCartCountResult
) : () -> Unit {
    override fun invoke() {
        callback.invoke(lr.data)
    }
}
