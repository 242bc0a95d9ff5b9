/*
 * Forwards the stored error to failCallBack on invoke; nothing happens when failCallBack is null.
 */
package com.baidu.fortunecat.core.base

class ReqPubTypeListFail(
        private val failCallBack: FailCb?,
        private val error: ErrorInfo
) : () -> Unit {
    override fun invoke() {
        failCallBack?.invoke(error)
    }
}
