/*
 * Holds an ErrorInfo for later delivery: invoking it calls failCallBack with it, or does nothing
 * when failCallBack is null.
 */
package com.baidu.fortunecat.core.base

class LiveCouponDetailFailCallback(
    private val failCallBack: ((ErrorInfo) -> Unit)?,
    private val lr: ErrorInfo
) : () -> Unit {

    override fun invoke() {
        failCallBack?.invoke(lr)
    }

}
