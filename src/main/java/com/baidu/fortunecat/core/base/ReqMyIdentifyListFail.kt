/*
 * Passes the stored error to failCallBack when invoked; a null failCallBack makes the call a
 * no-op.
 */
package com.baidu.fortunecat.core.base

class ReqMyIdentifyListFail(
        private val failCallBack: FailCb?,
        private val error: ErrorInfo
) : () -> Unit {
    override fun invoke() {
        failCallBack?.invoke(error)
    }
}
