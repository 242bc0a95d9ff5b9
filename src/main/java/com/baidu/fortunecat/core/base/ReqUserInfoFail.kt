/*
 * Passes the stored error to failCallBack on invoke; a null callback does nothing.
 */
package com.baidu.fortunecat.core.base

class ReqUserInfoFail(
        private val failCallBack: FailCb?,
        private val error: ErrorInfo
) : () -> Unit {
    override fun invoke() {
        failCallBack?.invoke(error)
    }
}
