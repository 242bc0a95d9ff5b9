/*
 * Deferred action that passes the result's data to callback with the flag false, unlike the true
 * used when already-held data is replayed.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.CardListResult

class ReqCollectListSuccess(
    private val callback: (CardListResult.Data, Boolean) -> Unit,
    private val result: CardListResult
) : Function0<Unit> {
    override fun invoke() {
        callback(result.data, false)
    }
}
