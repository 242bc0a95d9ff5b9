/*
 * Holds a simple goods record read from a JSON object. parseData fills the fields from JSON keys,
 * and checkValidate accepts a record only when its price is non-empty.
 */
package com.baidu.searchbox.live.shopping.guochao.model

import android.text.TextUtils
import org.json.JSONObject

class GuoChaoSimpleGoodData {
    var title: String? = null
    var gid: String? = null
    var goodId: String? = null
    var actionName: String? = null
    var coupon: String? = null
    var image: String? = null
    var price: String? = null
    var promotionType: Int = 0

    var source: String? = null
    var jumpUrl: String? = null
    var shopId: String? = null

    // 划线价
    var originPrice: String? = null

    // 专栏 id
    var zhuanlanId: String? = null

    var pickUpTime = 0

    companion object {
        @JvmStatic
        fun checkValidate(model: GuoChaoSimpleGoodData?): Boolean {
            return model != null && !TextUtils.isEmpty(model.price)
        }

        @JvmStatic
        fun parseData(data: JSONObject?): GuoChaoSimpleGoodData? {
            // A null JSON object skips this block and returns null. For absent keys, optString
            // yields an empty string rather than null, so a record without a price fails
            // checkValidate.
            data?.run {
                return GuoChaoSimpleGoodData().apply {
                    title = optString("title")
                    gid = optString("gid")
                    goodId = optString("goods_id")
                    actionName = optString("action_name")
                    coupon = optString("coupon")
                    image = optString("images")
                    price = optString("price")
                    // Absent or non-numeric values fall back to 0, as they do for pickUpTime
                    // below.
                    promotionType = optInt("activity_type", 0)
                    originPrice = optString("reserve_price") //划线价

                    pickUpTime = optInt("pack_up_time")
                }
            }
            return null
        }
    }

}
