/*
 * Passes only the data field of the stored OrderDetailResult to the success callback when invoked,
 * not the whole result.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.OrderDetailResult

/**
 * 请求成功回调
 *
 */
class OrderDetailSuccessTask(private val callback: (data: OrderDetailResult.Data) -> Unit,
                             private val lr: OrderDetailResult) : Function0<Unit> {
    override fun invoke() {
        callback(lr.data)
    }
}
