/*
 * Passes the held identity list to callback flagged true, then requests a fresh list for buid and
 * base through FCRequest, with results going to cb and errors to failCb.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.CardListResult

/**
 * 显示本地+网络的身份列表
 */
class ReqMyIdentifyListAction(
        private val data: CardListResult.Data,
        private val callback: MyIdentityCallback,
        private val cb: MyIdentityCb,
        private val failCb: FailCb,
        private val buid: String,
        private val base: String
) : () -> Unit {
    override fun invoke() {
        // If the held list is empty, callback is skipped, but the request still runs.
        if (data.list.size > 0) {
            callback(data, true)
        }
        FCRequest({ service.reqMyIdentifyList(buid, base) }, cb, failCb)
    }
}
