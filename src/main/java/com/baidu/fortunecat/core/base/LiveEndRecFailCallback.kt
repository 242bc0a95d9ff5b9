/*
 * When invoked, forwards the stored ErrorInfo to failCallBack, doing nothing if failCallBack is
 * null.
 */
package com.baidu.fortunecat.core.base

class LiveEndRecFailCallback(
    private val failCallBack: ((ErrorInfo) -> Unit)?,
    private val lr: ErrorInfo
) : () -> Unit {

    override fun invoke() {
        failCallBack?.invoke(lr)
    }
}
