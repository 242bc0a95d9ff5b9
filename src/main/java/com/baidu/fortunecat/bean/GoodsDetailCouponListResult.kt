/*
 * Unlike its siblings, these fields sit on the result itself with no nested Data wrapper.
 */
package com.baidu.fortunecat.bean

import com.baidu.fortunecat.model.CouponEntity

class GoodsDetailCouponListResult : BaseBean() {
    var hasMore: Boolean = false
    var couponPrice: Double = 0.00
    var base: String = ""
    var couponList: List<CouponEntity>? = null
}
