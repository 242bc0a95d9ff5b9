/*
 * Forwards the stored error to failCallBack on invoke; nothing is called when failCallBack is
 * null.
 */
package com.baidu.fortunecat.core.base

class ReqUserLogoutFail(
        private val failCallBack: FailCb?,
        private val error: ErrorInfo
) : () -> Unit {
    override fun invoke() {
        failCallBack?.invoke(error)
    }
}
