/*
 * Holds the price, shipping, count and product and coupon lists of an order's product section. It
 * can be filled two ways: by Gson through the camelCase @SerializedName keys, or by the JsonObject
 * constructor, which reads snake_case keys through JsonUtil and ModelUtil. The constructor alone
 * turns the four money amounts from whole numbers into Double values, so the two paths expect
 * amounts in different units.
 */
package com.baidu.fortunecat.model

import com.baidu.fortunecat.deser.JsonUtil
import com.baidu.fortunecat.deser.ModelUtil
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class OrderProductInfoEntity {
    @SerializedName("totalPrice")
    var totalPrice: Double = 0.toDouble()

    @SerializedName("finalPayPrice")
    var finalPayPrice: Double = 0.toDouble()

    @SerializedName("couponPrice")
    var couponPrice: Double = 0.toDouble()

    @SerializedName("sendCost")
    var sendCost: Double = 0.toDouble()

    @SerializedName("send_way")
    var sendWay: String? = null

    @SerializedName("totalCount")
    var totalCount: Long = 0

    @SerializedName("shopId")
    var shopId: Long = 0

    @SerializedName("products")
    var products: List<GoodsCardEntity>? = null
    @SerializedName("maxCouponList")
    var maxCouponList: List<CouponEntity>? = null
    @SerializedName("couponCount")
    var couponCount: Long = 0
    @SerializedName("canBuyFlag")
    var canBuyFlag: Long = 0


    internal constructor()

    constructor(jsonItem: JsonObject) {
        // Prices arrive in cents
        totalPrice = JsonUtil.getLong(jsonItem, "total_price") / 100.0
        // Dividing by the Double 100.0 keeps the fraction: a final_pay_price of 1999 gives 19.99,
        // where integer division would give 19.
        finalPayPrice = JsonUtil.getLong(jsonItem, "final_pay_price") / 100.0
        couponPrice = JsonUtil.getLong(jsonItem, "coupon_price") / 100.0
        sendCost = JsonUtil.getLong(jsonItem, "send_cost") / 100.0
        sendWay = JsonUtil.getString(jsonItem, "send_way")
        totalCount = JsonUtil.getLong(jsonItem, "total_count")
        shopId = JsonUtil.getLong(jsonItem, "shop_id")
        products = ModelUtil.parseModelList(jsonItem, "products", GoodsCardEntity::class.java)
        // The coupon list comes from the "max_coupon" key, not from "maxCouponList" as in the Gson
        // mapping.
        maxCouponList = ModelUtil.parseModelList(jsonItem, "max_coupon", CouponEntity::class.java)
        couponCount = JsonUtil.getLong(jsonItem, "coupon_count")
        canBuyFlag = JsonUtil.getLong(jsonItem, "can_buy_flag")
    }
}
