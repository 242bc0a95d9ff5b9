/*
 * Holds a post error and a nullable callback; invoking delivers it only if the callback exists.
 */
package com.baidu.fortunecat.core.base

class GoodsLivePostFailure(val failCallBack: ((ErrorInfo) -> Unit)?, val error: ErrorInfo): Function0<Unit> {
    override fun invoke() {
        failCallBack?.invoke(error)
    }
}
