/*
 * Runs the optional failure callback with the stored ErrorInfo; a null callback means nothing
 * happens.
 */
package com.baidu.fortunecat.core.base

class OrderNoticeFailureTask(private val failCallBack: ((ErrorInfo) -> Unit)?,
                             private val lr: ErrorInfo) : Function0<Unit> {
    override fun invoke() {

        failCallBack?.invoke(lr)

    }
}
