/*
 * When invoked, passes the whole stored CommonResult to the callback, which here is required
 * rather than nullable.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.CommonResult

class OrderNoticeSuccessTask(private val callback: ((CommonResult) -> Unit),
                             private val lr: CommonResult) : Function0<Unit> {
    override fun invoke() {
        callback(lr)

    }

}
