/*
 * Deferred task that, once run, gives the callback only the result's data field, not the whole
 * result.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.OrderProductInfoResult

class OrderCalculateDataTask(private val callback: (OrderProductInfoResult.Data) -> Unit,
                             private val lr: OrderProductInfoResult) : () -> Unit {

    override fun invoke() {
        callback(lr.data)
    }
}
