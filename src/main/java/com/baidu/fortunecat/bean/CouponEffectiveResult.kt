/*
 * Carries a Long count and a nullable list of CouponListEntity items; no code ties the two
 * together.
 */
package com.baidu.fortunecat.bean

import com.baidu.fortunecat.model.CouponListEntity

class CouponEffectiveResult : BaseBean() {
    var data: Data = Data()

    class Data {
        var count: Long = 0L
        var couponListData: List<CouponListEntity>? = null
    }
}
