/*
 * Stores a LiveCouponCheckResult and, when invoked with no arguments, passes that whole result
 * unchanged to callback.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.LiveCouponCheckResult

class LiveCouponCheckCallback(
    private val callback: (data: LiveCouponCheckResult) -> Unit,
    private val lr: LiveCouponCheckResult
) : () -> Unit {

    override fun invoke() {
        callback(lr)
    }

}
