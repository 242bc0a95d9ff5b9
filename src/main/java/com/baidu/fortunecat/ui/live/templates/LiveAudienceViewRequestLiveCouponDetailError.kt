/*
 * Error callback for the coupon detail request, as a stateless singleton that drops the ErrorInfo.
 */
package com.baidu.fortunecat.ui.live.templates

import com.baidu.fortunecat.core.base.ErrorInfo

internal object LiveAudienceViewRequestLiveCouponDetailError : (ErrorInfo) -> Unit {
    override fun invoke(it: ErrorInfo) {
        // Request failures are ignored.
    }
}
