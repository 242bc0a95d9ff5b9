/*
 * Runs the optional failure callback with the stored ErrorInfo; a null callback does nothing.
 */
package com.baidu.fortunecat.core.base

/**
 * 请求失败回调
 *
 */
class OrderDetailFailureTask(private val failCallBack: ((ErrorInfo) -> Unit)?,
                             private val lr: ErrorInfo) : Function0<Unit> {
    override fun invoke() {
        failCallBack?.invoke(lr)
    }
}
