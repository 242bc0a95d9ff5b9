/*
 * Deferred task that passes the whole CommonResult to the callback unchanged, unlike the tasks
 * that unwrap data.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.CommonResult

class OrderCancelDataTask(private val callback: (CommonResult) -> Unit,
                            private val lr: CommonResult
) : () -> Unit {
    override fun invoke() {
            callback(lr)
    }
}
