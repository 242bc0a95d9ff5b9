/*
 * Delivers the live card data from the request result to callback, flagged false like the other
 * list success handlers.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.LiveInfoCardListResult

/**
 * 当网络请求成功，显示请求结果
 */
class ReqUserLiveListSuccess(
        private val callback: ReqUserLiveListCallback,
        private val lr: LiveInfoCardListResult
) : () -> Unit {
    override fun invoke() {
        callback(lr.liveInfoCardData, false)
    }
}
