package com.baidu.fortunecat.bean

class CouponReceiveResult : BaseBean() {
    var data: Data = Data()

    class Data {
        // Compare against the COUPON_RECEIVE_RESULT_* constants; 0 is only the unset default.
        var status: Int = 0/*1 领取成功；2 被抢完；3 已领取*/
        var jumpUrl: String = ""
        var riskLevel:Int = 0
    }
}

/**
 * Codes for CouponReceiveResult.Data.status; Java reads them from CouponReceiveResultKt.
 */
const val COUPON_RECEIVE_RESULT_GRAB_SUCCESS = 1
const val COUPON_RECEIVE_RESULT_GRAB_ALL = 2
const val COUPON_RECEIVE_RESULT_GRAB_ALREADY = 3
