/*
 * Passes only the data field of the stored OrderPayResult to the success callback when invoked,
 * not the whole result.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.OrderPayResult

/**
 * 请求成功回调
 *
 */
class OrderPayResultSuccessTask(private val callback: (data: OrderPayResult.Data) -> Unit,
                                private val lr: OrderPayResult) : Function0<Unit> {
    override fun invoke() {
        callback(lr.data)
    }
}
