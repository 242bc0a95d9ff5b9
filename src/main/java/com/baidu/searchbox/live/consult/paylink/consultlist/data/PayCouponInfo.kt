/*
 * Holds one pay coupon read from JSON, with the same price scaling as the ask coupon.
 */
package com.baidu.searchbox.live.consult.paylink.consultlist.data

import org.json.JSONObject

class PayCouponInfo {
    var couponId: String? = null
    var price: Int = 0
    var couponType: String? = null

    fun getPriceFee(isUseYYCoin: Boolean?): Int {
        return if (isUseYYCoin == true) price else price / 10
    }

    /**
     * Unlike the ask coupon's parse, this one needs a non-null object.
     */
    fun parse(dataJson: JSONObject) {
        couponId = dataJson.optString("coupon_id")
        price = dataJson.optInt("price", 0)
        couponType = dataJson.optString("coupon_discount")
    }
}
