/*
 * Builds one coupon from a JSON object and converts its stored discount depending on the payment
 * currency. parseJson fills every field, using defaults for missing keys, and getDiscountPriceFee
 * reads the resulting discount_price.
 */
package com.baidu.searchbox.live.consult.coupon.data

import org.json.JSONObject

/**
 * @PackageName:com.baidu.searchbox.live.consult.coupon.data
 * @FileName:LiveConsultCouponItemInfo
 * @Description: 咨询优惠券
 */
class LiveConsultCouponItemInfo {
    var isSelect: Boolean = false
    var couponId: String = ""
    var name: String = ""
    var couponType: Int = 0
    var couponInfo: String = ""
    var expiration: String = ""
    var discount_price: Int = 0
    companion object{
        @JvmStatic
        fun parseJson(itemObj: JSONObject?): LiveConsultCouponItemInfo? {
            // This always returns a new instance, never null; a null itemObj yields a coupon with
            // every field left at its default.
            val couponItemInfo = LiveConsultCouponItemInfo()
            itemObj?.run {

                couponItemInfo.couponId = optString("coupon_id")
                couponItemInfo.name = optString("coupon_title")
                couponItemInfo.couponType = optInt("coupon_discount", 0)
                couponItemInfo.couponInfo = optString("coupon_info")
                couponItemInfo.expiration = optString("expiration")
                couponItemInfo.discount_price = optInt("discount_price")
            }
            return couponItemInfo
        }
    }

    // 抵扣金额
    fun getDiscountPriceFee(isUseYYCoin: Boolean?) :Int{
        // A null flag counts as false, and the integer division truncates, so a discount_price of
        // 25 becomes 2.
        return if(isUseYYCoin == true) discount_price else discount_price/10
    }
}
