/*
 * Holds a set-top error with a nullable callback; invoking delivers it if one exists.
 */
package com.baidu.fortunecat.core.base

class GoodsLiveSetTopFailure(val failCallBack: ((ErrorInfo) -> Unit)?, val error: ErrorInfo): Function0<Unit> {
    override fun invoke() {
        failCallBack?.invoke(error)
    }
}
