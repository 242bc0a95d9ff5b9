/*
 * When invoked, hands the stored ErrorInfo to failCallBack; a null failCallBack makes this a
 * no-op.
 */
package com.baidu.fortunecat.core.base

class LiveAppraisalCntFailCallback(
    private val failCallBack: ((ErrorInfo) -> Unit)?,
    private val lr: ErrorInfo,
) : () -> Unit {

    override fun invoke() {
        failCallBack?.invoke(lr)
    }
}
