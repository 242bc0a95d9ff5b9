/*
 * When invoked, hands the stored ErrorInfo to failCallBack, or does nothing if that is null.
 */
package com.baidu.fortunecat.core.base

class LiveCouponReceiveFailCallback(
    private val failCallBack: ((ErrorInfo) -> Unit)?,
    private val lr: ErrorInfo
) : () -> Unit {

    override fun invoke() {
        failCallBack?.invoke(lr)
    }

}
