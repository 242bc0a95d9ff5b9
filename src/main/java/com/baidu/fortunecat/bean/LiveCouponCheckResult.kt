package com.baidu.fortunecat.bean

/** Answer of the live coupon check: whether the room has a coupon to give. */
class LiveCouponCheckResult : BaseBean() {
    var data = Data()

    class Data {
        var hasCoupon: Boolean = false
    }
}
