/*
 * When invoked, passes only errorMsg from the stored ErrorInfo to failCallBack, unless
 * failCallBack is null.
 */
package com.baidu.fortunecat.core.base

class LiveCreateFailCallback(
    private val failCallBack: ((String) -> Unit)?,
    private val lr: ErrorInfo
) : () -> Unit {

    override fun invoke() {
        failCallBack?.invoke(lr.errorMsg)
    }
}
