/*
 * Passes only the data field of the stored OrderProductInfoResult to the success callback when
 * invoked, not the whole result.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.OrderProductInfoResult

/**
 * 请求成功回调
 *
 */
class OrderProductInfoSuccessTask(private val callback: (data: OrderProductInfoResult.Data) -> Unit,
                                  private val lr: OrderProductInfoResult) : Function0<Unit> {
    override fun invoke() {
        callback(lr.data)
    }
}
