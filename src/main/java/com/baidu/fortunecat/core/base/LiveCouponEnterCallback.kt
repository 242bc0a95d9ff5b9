/*
 * Invoking it unwraps couponEntity from the stored CouponDetailResult and passes it to callback,
 * skipping the call entirely when couponEntity is null.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.CouponDetailResult
import com.baidu.fortunecat.model.CouponEntity

class LiveCouponEnterCallback(
    private val callback: (CouponEntity) -> Unit,
    private val lr: CouponDetailResult
) : () -> Unit {
    override fun invoke() {
        lr.data.couponEntity?.let(callback)
    }

}
