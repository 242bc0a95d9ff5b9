/*
 * When run, calls the optional failure handler with the stored ErrorInfo; a null handler skips it.
 */
package com.baidu.fortunecat.core.base

class OrderCancelFailTask(private val failCallBack: ((ErrorInfo) -> Unit)?,
                          private val lr: ErrorInfo) : () -> Unit {
    override fun invoke() {
            failCallBack?.invoke(lr)
    }
}
