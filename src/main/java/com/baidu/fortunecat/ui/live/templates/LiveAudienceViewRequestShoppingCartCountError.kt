/*
 * Error callback for the shopping cart count request, as a stateless singleton that drops the
 * ErrorInfo.
 */
package com.baidu.fortunecat.ui.live.templates

import com.baidu.fortunecat.core.base.ErrorInfo

internal object LiveAudienceViewRequestShoppingCartCountError: (ErrorInfo) -> Unit {
    override fun invoke(it: ErrorInfo) {
        // Request failures are ignored.
    }
}
