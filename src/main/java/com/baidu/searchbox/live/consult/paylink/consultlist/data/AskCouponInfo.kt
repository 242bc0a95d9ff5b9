/*
 * Holds one ask coupon read from JSON and gives its price in either of two units.
 */
package com.baidu.searchbox.live.consult.paylink.consultlist.data

import org.json.JSONObject

class AskCouponInfo {
    var couponId: String? = null
    var price: Int = 0
    var couponType: String? = null

    fun getPriceFee(isUseYYCoin: Boolean?): Int {
        // Null counts as false; integer division drops the remainder, so a price of 95 gives 9.
        return if (isUseYYCoin == true) price else price / 10
    }

    fun parse(dataJson: JSONObject?) {
        dataJson?.let {
            couponId = dataJson.optString("coupon_id")
            price = dataJson.optInt("price", 0)
            couponType = dataJson.optString("coupon_discount")
        }
    }
}
