/*
 * When run, calls the optional failure handler with the stored ErrorInfo; null means no call.
 */
package com.baidu.fortunecat.core.base

class OrderConfirmFailTask(private val failCallBack: ((ErrorInfo) -> Unit)?,
                            private val lr: ErrorInfo
) : () -> Unit {
    override fun invoke() {
        failCallBack?.invoke(lr)
    }
}
