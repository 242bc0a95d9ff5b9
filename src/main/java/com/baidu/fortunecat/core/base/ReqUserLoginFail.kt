/*
 * Passes the stored error to failCallBack when invoked; a null failCallBack makes this a no-op.
 */
package com.baidu.fortunecat.core.base

class ReqUserLoginFail(
        private val failCallBack: FailCb?,
        private val error: ErrorInfo
) : () -> Unit {
    override fun invoke() {
        failCallBack?.invoke(error)
    }
}
