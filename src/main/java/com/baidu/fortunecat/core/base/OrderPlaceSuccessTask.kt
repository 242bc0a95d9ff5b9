/*
 * Passes only the data field of the stored OrderPlaceResult to the callback;
 * OrderPlaceResultHandler creates it for dispatchMainLoopWork.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.OrderPlaceResult

/**
 * 请求成功回调
 *
 */
class OrderPlaceSuccessTask(private val callback: ((OrderPlaceResult.Data) -> Unit),
                            private val lr: OrderPlaceResult) : Function0<Unit> {
    override fun invoke() {
        callback(lr.data)
    }
}
