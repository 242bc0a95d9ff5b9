/*
 * Each OrderPlaceResult received is wrapped in an OrderPlaceSuccessTask and handed to
 * dispatchMainLoopWork, so the callback finally gets only the data field.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.OrderPlaceResult
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork

/**
 * 请求下单接口成功回调，切到主线程执行
 *
 */
class OrderPlaceResultHandler(private val callback: (OrderPlaceResult.Data) -> Unit) : Function1<OrderPlaceResult, Unit> {
    override fun invoke(lr: OrderPlaceResult) {
        dispatchMainLoopWork(OrderPlaceSuccessTask(callback, lr))
    }
}
