/*
 * When invoked, forwards the stored ErrorInfo to failCallBack; with a null failCallBack nothing
 * happens.
 */
package com.baidu.fortunecat.core.base

class LiveCouponEnterFailCallback(
    private val failCallBack: ((ErrorInfo) -> Unit)?,
    private val lr: ErrorInfo
) : () -> Unit {

    override fun invoke() {
        failCallBack?.invoke(lr)
    }

}
