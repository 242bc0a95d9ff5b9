/*
 * When invoked, shows the card data supplied at construction and then starts a like list request.
 * The request gets cb and failCb as its handlers.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.CardListResult

class LikeListRequest(val data: CardListResult.Data,
                      val callback: (CardListResult.Data, Boolean) -> Unit,
                      val cb: (CardListResult) -> Unit,
                      val failCb: (ErrorInfo) -> Unit,
                      val buid: String,
                      val base: String) : () -> Unit {
    override fun invoke() {
        // An empty supplied list is skipped, so callback gets true only with at least one item.
        if (data.list.size > 0) {
            callback.invoke(data, true)
        }
        // The request is built after that step whatever the list size held.
        FCRequest({ service.reqLikeList(buid, base) }, cb, failCb)
    }
}
