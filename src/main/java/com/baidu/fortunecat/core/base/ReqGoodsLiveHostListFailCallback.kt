/*
 * Holds an ErrorInfo and an optional handler; invoke passes the error on, or does nothing if the
 * handler is null.
 */
package com.baidu.fortunecat.core.base

internal class ReqGoodsLiveHostListFailCallback(
    private val failCallBack: ((ErrorInfo) -> Unit)?,
    private val lr: ErrorInfo
) : () -> Unit {
    override fun invoke() {
        failCallBack?.invoke(lr)
    }
}
