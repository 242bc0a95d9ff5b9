/*
 * Runs the optional failure callback with the stored ErrorInfo; OrderPlaceFailureHandler creates
 * it, and a null callback does nothing.
 */
package com.baidu.fortunecat.core.base

/**
 * 请求下单接口失败回调
 *
 */
class OrderPlaceFailureTask(private val failCallBack: ((ErrorInfo) -> Unit)?,
                            private val lr: ErrorInfo) : Function0<Unit> {
    override fun invoke() {
        failCallBack?.invoke(lr)
    }
}
