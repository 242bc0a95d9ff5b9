/*
 * Delivers the data of a finished request to callback flagged false, unlike the true that
 * ReqMyIdentifyListAction passes for the held list.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.CardListResult

/**
 * 当网络请求成功，回调请求结果
 */
class ReqMyIdentifyListSuccess(
        private val callback: MyIdentityCallback,
        private val lr: CardListResult
) : () -> Unit {
    override fun invoke() {
        callback(lr.data, false)
    }
}
