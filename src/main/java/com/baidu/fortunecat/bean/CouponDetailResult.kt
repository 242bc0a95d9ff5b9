/*
 * Wraps one nullable CouponEntity inside a Data object that starts non-null.
 */
package com.baidu.fortunecat.bean

import com.baidu.fortunecat.model.CouponEntity

class CouponDetailResult : BaseBean() {
    var data: Data = Data()

    class Data {
        var couponEntity: CouponEntity? = null
    }
}
