/*
 * Forwards the stored error to failCallBack when invoked; a null failCallBack means no call.
 */
package com.baidu.fortunecat.core.base

class ReqUserLiveListFail(
        private val failCallBack: FailCb?,
        private val error: ErrorInfo
) : () -> Unit {
    override fun invoke() {
        failCallBack?.invoke(error)
    }
}
