/*
 * Deferred action that hands the stored ErrorInfo to the failure callback, and does nothing if
 * that callback is null.
 */
package com.baidu.fortunecat.core.base

class ReqFollowListFailure(
    private val failCallBack: ((ErrorInfo) -> Unit)?,
    private val result: ErrorInfo
) : Function0<Unit> {
    override fun invoke() {
        failCallBack?.invoke(result)
    }
}
