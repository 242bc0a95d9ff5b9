/*
 * Defers a failure report, passing the whole ErrorInfo to failCallBack when non-null.
 */
package com.baidu.fortunecat.core.base

class LikeListFailure(val failCallBack: ((ErrorInfo) -> Unit)?, val lr: ErrorInfo) : () -> Unit {

    override fun invoke() {
        failCallBack?.invoke(lr)
    }
}
