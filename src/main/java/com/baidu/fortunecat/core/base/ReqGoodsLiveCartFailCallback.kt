/*
 * Holds an ErrorInfo for the cart request's optional failure handler, which is called on invoke
 * unless it is null.
 */
package com.baidu.fortunecat.core.base

internal class ReqGoodsLiveCartFailCallback(
    private val failCallBack: ((ErrorInfo) -> Unit)?,
    private val lr: ErrorInfo
) : () -> Unit {
    override fun invoke() {
        failCallBack?.invoke(lr)
    }
}
