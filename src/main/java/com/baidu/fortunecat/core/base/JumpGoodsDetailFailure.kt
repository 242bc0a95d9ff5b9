/*
 * Holds a goods-detail error with a nullable callback; invoking delivers it if set.
 */
package com.baidu.fortunecat.core.base

class JumpGoodsDetailFailure(val failCallBack: ((ErrorInfo) -> Unit)?, val error: ErrorInfo): Function0<Unit> {
    override fun invoke() {
        failCallBack?.invoke(error)
    }
}
