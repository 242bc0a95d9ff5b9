/*
 * Delivers the request result's data to callback flagged false, unlike the true that
 * ReqPubTypeListAction uses for the held list.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.CardListResult

/**
 * 当网络请求成功，显示请求结果
 */
class ReqPubTypeListSuccess(
        private val callback: PubTypeCallback,
        private val lr: CardListResult
) : () -> Unit {
    override fun invoke() {
        callback(lr.data, false)
    }
}
