/*
 * Captures a CouponReceiveResult so that a later no-argument invoke passes the whole result to
 * callback.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.CouponReceiveResult

class LiveCouponReceiveCallback(
    private val callback: (data: CouponReceiveResult) -> Unit,
    private val lr: CouponReceiveResult
) : () -> Unit {

    override fun invoke() {
        callback(lr)
    }

}
