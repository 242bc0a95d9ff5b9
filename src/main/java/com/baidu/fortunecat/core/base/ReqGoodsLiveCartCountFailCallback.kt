/*
 * Defers an ErrorInfo to an optional failure handler; a null handler makes invoke a no-op.
 */
package com.baidu.fortunecat.core.base

internal class ReqGoodsLiveCartCountFailCallback(
    private val failCallBack: ((ErrorInfo) -> Unit)?,
    private val lr: ErrorInfo
) : () -> Unit {
    override fun invoke() {
        failCallBack?.invoke(lr)
    }
}
