/*
 * Defers a card-list result to its handler, which receives only the data field when invoked.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.CardListResult

internal class ReqGoodsLiveHostListCallback(
    private val callback: ((CardListResult.Data) -> Unit),
    private val lr: CardListResult
) : () -> Unit {
    override fun invoke() {
        callback.invoke(lr.data)
    }
}
