package com.baidu.fortunecat.ui.live.templates

import com.baidu.fortunecat.core.base.ErrorInfo

object ShoppingCartCountErrorCallback : (ErrorInfo) -> Unit {

    /**
     * Cart count errors are dropped without any message.
     */
    override fun invoke(errInfo: ErrorInfo) {}
}
