/*
 * Holds coupon-activity settings filled from a JSON object by parseJson, which overwrites every
 * field. The two take times are private and reachable only through their explicit getter and
 * setter methods.
 */
package com.baidu.searchbox.live.consult

import org.json.JSONObject

class CouponConf {

    var activity_end_time = ""
    var activity_page_scheme = ""
    var rob_coupon_icon_url = ""
    var activity_start_time = ""
    private var coupon_take_time1: Long = 0L
    private var coupon_take_time2: Long = 0L
    var max_countdown: Long = 60L
    var enable: Boolean = false

    fun getCoupon_take_time1(): Long {
        return coupon_take_time1
    }

    fun setCoupon_take_time1(coupon_take_time1: Long) {
        this.coupon_take_time1 = coupon_take_time1
    }

    fun getCoupon_take_time2(): Long {
        return coupon_take_time2
    }

    fun setCoupon_take_time2(coupon_take_time2: Long) {
        this.coupon_take_time2 = coupon_take_time2
    }

    fun parseJson(jsonObject: JSONObject) {
        activity_end_time = jsonObject.optString("activity_end_time")
        activity_page_scheme = jsonObject.optString("activity_page_scheme")
        rob_coupon_icon_url = jsonObject.optString("rob_coupon_icon_url")
        activity_start_time = jsonObject.optString("activity_start_time")
        coupon_take_time1 = jsonObject.optLong("coupon_take_time1")
        coupon_take_time2 = jsonObject.optLong("coupon_take_time2")
        // optLong gives 0 for a missing key, so after parsing the initial 60 is kept only if the
        // JSON itself carries 60.
        max_countdown = jsonObject.optLong("max_countdown")
        // Only a value of exactly 1 enables it; 0, 2 or a missing key leave it false.
        enable = jsonObject.optInt("enable") == 1
    }
}
