/*
 * Defers a failure report: invoking it passes lr.errorMsg to failCallBack, if set.
 */
package com.baidu.fortunecat.core.base

class FollowStatusListFailure(val failCallBack: ((String) -> Unit)?, val lr: ErrorInfo) : () -> Unit {

    override fun invoke() {
        failCallBack?.invoke(lr.errorMsg)
    }
}
