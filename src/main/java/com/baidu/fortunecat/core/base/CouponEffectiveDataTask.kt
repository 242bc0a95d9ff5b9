/*
 * Deferred task that, once run, gives the callback only the result's data field, not the whole
 * result.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.CouponEffectiveResult

class CouponEffectiveDataTask(private val callback: (CouponEffectiveResult.Data) -> Unit,
                              private val lr: CouponEffectiveResult) : () -> Unit {

    override fun invoke() {
        callback(lr.data)
    }
}
