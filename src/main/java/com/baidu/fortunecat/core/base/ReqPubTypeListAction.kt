/*
 * Passes the held list to callback flagged true, then starts the prebuilt req through FCRequest,
 * with results going to cb and errors to failCb.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.CardListResult

/**
 * 显示已有列表，并发起网络请求
 */
class ReqPubTypeListAction(
        private val data: CardListResult.Data,
        private val callback: PubTypeCallback,
        private val req: NetReq<CardListResult>,
        private val cb: PubTypeCb,
        private val failCb: FailCb
) : () -> Unit {
    override fun invoke() {
        // An empty held list is not passed on, but the request still runs either way.
        if (data.list.size > 0) {
            callback(data, true)
        }
        FCRequest(req, cb, failCb)
    }
}
