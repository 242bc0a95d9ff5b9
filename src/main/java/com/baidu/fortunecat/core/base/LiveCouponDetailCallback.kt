/*
 * When invoked, passes the couponEntity inside the stored CouponDetailResult to callback; if
 * couponEntity is null, callback is not called.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.CouponDetailResult
import com.baidu.fortunecat.model.CouponEntity

class LiveCouponDetailCallback(
    private val callback: (CouponEntity) -> Unit,
    private val lr: CouponDetailResult
) : () -> Unit {
    override fun invoke() {
        lr.data.couponEntity?.let(callback)
    }

}
