/*
 * When run, calls the optional failure handler with the stored ErrorInfo; a null handler does
 * nothing.
 */
package com.baidu.fortunecat.core.base

class OrderCalculateFailTask(private val failCallBack: ((ErrorInfo) -> Unit)?,
                             private val lr: ErrorInfo) : () -> Unit {

    override fun invoke() {
        failCallBack?.invoke(lr)
    }
}
