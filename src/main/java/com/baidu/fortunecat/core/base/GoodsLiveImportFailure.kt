/*
 * Holds an error and a nullable callback; invoking passes the error on, or does nothing.
 */
package com.baidu.fortunecat.core.base

class GoodsLiveImportFailure(val failCallBack: ((ErrorInfo) -> Unit)?, val error: ErrorInfo): Function0<Unit> {
    override fun invoke() {
        failCallBack?.invoke(error)
    }
}
