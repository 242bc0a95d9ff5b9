/*
 * Defers delivery of a cart result; on invoke the handler receives only its liveCartData, not the
 * whole result.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.LiveCartCardListResult

internal class ReqGoodsLiveCartCallback(
    private val callback: ((LiveCartCardListResult.LiveCardData) -> Unit),
    private val lr: LiveCartCardListResult
) : () -> Unit {
    override fun invoke() {
        callback.invoke(lr.liveCartData)
    }
}
