/*
 * Deferred task that hands the stored CommonResult to the callback as is when run.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.CommonResult

class OrderConfirmDataTask(private val callback: (CommonResult) -> Unit, private val lr: CommonResult) : () -> Unit{

    override fun invoke() {
        callback(lr)
    }
}
