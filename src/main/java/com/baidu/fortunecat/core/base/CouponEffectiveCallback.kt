/*
 * Adapts a coupon result handler: on invoke it wraps the callback and result in a
 * CouponEffectiveDataTask and passes that to dispatchMainLoopWork rather than calling back
 * directly.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.CouponEffectiveResult
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork

class CouponEffectiveCallback(private val callback: (CouponEffectiveResult.Data) -> Unit) : (CouponEffectiveResult) -> Unit {

    override fun invoke(lr: CouponEffectiveResult) {
        dispatchMainLoopWork(CouponEffectiveDataTask(callback,lr))
    }
}
