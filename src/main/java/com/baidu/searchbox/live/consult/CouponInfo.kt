/*
 * Holds per-user coupon state parsed from a JSON object; parseJson replaces every field, and
 * missing keys give 0, false or an empty string.
 */
package com.baidu.searchbox.live.consult

import org.json.JSONObject

class CouponInfo {

    var coupon_discount: Int = 0
    var duration_to_take_coupon: Long = 0
    var has_take_coupon: Boolean = false
    var reach_first_take_coupon_time: Boolean = false
    var stock: Int = 0
    var coupon_jump_scheme: String = ""

    fun parseJson(jsonObject: JSONObject) {
        coupon_discount = jsonObject.optInt("coupon_discount")
        duration_to_take_coupon = jsonObject.optLong("duration_to_take_coupon")
        // Flags arrive as numbers; only 1 maps to true.
        has_take_coupon = jsonObject.optInt("has_take_coupon") == 1
        reach_first_take_coupon_time = jsonObject.optInt("reach_first_take_coupon_time") == 1
        stock = jsonObject.optInt("stock")
        coupon_jump_scheme = jsonObject.optString("coupon_jump_scheme")
    }
}
