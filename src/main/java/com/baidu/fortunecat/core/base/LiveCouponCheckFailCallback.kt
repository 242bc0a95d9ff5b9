/*
 * When invoked, hands the stored ErrorInfo to failCallBack, doing nothing if failCallBack is null.
 */
package com.baidu.fortunecat.core.base

class LiveCouponCheckFailCallback(
    private val failCallBack: ((ErrorInfo) -> Unit)?,
    private val lr: ErrorInfo
) : () -> Unit {

    override fun invoke() {
        failCallBack?.invoke(lr)
    }

}
