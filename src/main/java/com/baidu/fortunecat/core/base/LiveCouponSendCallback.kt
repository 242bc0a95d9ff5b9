/*
 * Captures a CommonResult so that a later no-argument invoke passes it unchanged to callback.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.CommonResult

class LiveCouponSendCallback(
    private val callback: (data: CommonResult) -> Unit,
    private val lr: CommonResult
) : () -> Unit {

    override fun invoke() {
        callback(lr)
    }

}
