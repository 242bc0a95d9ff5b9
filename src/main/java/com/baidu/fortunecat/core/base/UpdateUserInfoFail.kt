/*
 * Hands the stored error to failCallBack when invoked; a null failCallBack leaves the call a
 * no-op.
 */
package com.baidu.fortunecat.core.base

class UpdateUserInfoFail(
        private val failCallBack: FailCb?,
        private val error: ErrorInfo
) : () -> Unit {
    override fun invoke() {
        failCallBack?.invoke(error)
    }
}
