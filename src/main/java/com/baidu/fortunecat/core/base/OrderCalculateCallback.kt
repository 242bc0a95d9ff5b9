/*
 * Adapts an order-calculation result handler: on invoke it wraps the callback and result in an
 * OrderCalculateDataTask and passes that to dispatchMainLoopWork.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.OrderProductInfoResult
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork

class OrderCalculateCallback(private val callback: (OrderProductInfoResult.Data) -> Unit) : (OrderProductInfoResult) -> Unit {

    override fun invoke(lr: OrderProductInfoResult) {
        dispatchMainLoopWork(OrderCalculateDataTask(callback, lr))
    }
}
