/*
 * Packs an error with an optional failure callback; invoking does nothing when the callback is
 * null.
 */
package com.baidu.fortunecat.core.base

class ReqLivingRecFailCallback(private val failCallBack: ((ErrorInfo) -> Unit)?, private val errorInfo: ErrorInfo) : ()->Unit
{
    override fun invoke() {
        failCallBack?.invoke(errorInfo)
    }

}
