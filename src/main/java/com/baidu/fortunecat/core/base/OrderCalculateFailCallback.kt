/*
 * Wraps the optional failure handler and the ErrorInfo in an OrderCalculateFailTask and passes it
 * to dispatchMainLoopWork.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.utils.async.dispatchMainLoopWork

class OrderCalculateFailCallback(private val failCallBack: ((ErrorInfo) -> Unit)?) : (ErrorInfo) -> Unit {

    override fun invoke(lr: ErrorInfo) {
        dispatchMainLoopWork(OrderCalculateFailTask(failCallBack, lr))
    }
}
