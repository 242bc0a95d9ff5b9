/*
 * Each ErrorInfo received is packed into an OrderPlaceFailureTask and handed to
 * dispatchMainLoopWork instead of calling the callback directly.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.utils.async.dispatchMainLoopWork

/**
 * 请求下单接口失败回调，切到主线程执行
 *
 */
class OrderPlaceFailureHandler(private val failCallBack: ((ErrorInfo) -> Unit)?) : Function1<ErrorInfo, Unit> {
    override fun invoke(lr: ErrorInfo) {
        dispatchMainLoopWork(OrderPlaceFailureTask(failCallBack, lr))
    }
}
