/*
 * Holds one coupon, filled either by Gson through the camelCase @SerializedName keys or by the
 * JsonObject constructor, which reads snake_case keys through JsonUtil. The two paths use
 * different keys for the same field: Gson reads "couponId" and "couponName", while the constructor
 * reads "coupon_id" and "name". Only the constructor converts value and threshold from cents to
 * yuan. The Gson path stores the raw numbers. The top-level constants name the codes stored in
 * status, couponType and platformType, and the grab result of a live coupon.
 */
package com.baidu.fortunecat.model

import com.baidu.fortunecat.deser.JsonUtil
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class CouponEntity : FcObjectEntity {
    @SerializedName("couponId")
    var couponId: Long? = null
    @SerializedName("couponName")
    var couponName: String? = null
    @SerializedName("desc")
    var desc: String? = null
    @SerializedName("use_desc")
    var useDesc: String? = null
    @SerializedName("title")
    var title: String? = null
    @SerializedName("platformType")
    var platformType: Int = 0  // 平台类型: 0: 平台券；1：店铺券；
    @SerializedName("couponType")
    var couponType: Int = 0  // 优惠券类型, 见 COUPON_TYPE_*
    @SerializedName("type")
    var type: Int = 0  // 活动类型
    @SerializedName("value")
    var value: Double = 0.0  // 优惠价格, 接口中单位为分
    @SerializedName("threshold")
    var threshold: Double = 0.0 // 使用门槛, 接口中单位为分
    @SerializedName("discount")
    var discount: Double = 0.0 // 折扣
    @SerializedName("stime")
    var stime: Long = 0
    @SerializedName("etime")
    var etime: Long = 0
    @SerializedName("planTime")
    var planTime: Long = 0 // 计划时间
    @SerializedName("status")
    var status: Int = 0  // 优惠券状态, 见 COUPON_STATUS_*
    @SerializedName("fullStatus")
    var fullStatus: Int = 0


    @SerializedName("count")
    var count: Long = 0 // 券数量
    @SerializedName("receiveNum")
    var receiveNum: Long = 0 // 已领取券数量
    @SerializedName("shopName")
    var shopName: String? = null // 店铺名称
    @SerializedName("shopId")
    var shopId: Long? = null // 店铺ID
    @SerializedName("jumpUrl")
    var jumpUrl: String? = null // 跳转链接
    @SerializedName("takeMore")
    var takeMore: Boolean = false // 是否可抢多个

    var isExpand: Boolean? = null  // UI 展开状态

    constructor() : super() {

    }

    /**
     * Reads every field from snake_case keys, so a payload shaped for the Gson path (camelCase
     * keys) would leave most fields at their defaults here.
     */
    constructor(data: JsonObject) : super(data) {
        couponId = JsonUtil.getLong(data, "coupon_id")
        couponName = JsonUtil.getString(data, "name")
        desc = JsonUtil.getString(data, "desc")
        useDesc = JsonUtil.getString(data, "use_desc")
        title = JsonUtil.getString(data, "title")
        platformType = JsonUtil.getInt(data, "platform_type")
        couponType = JsonUtil.getInt(data, "coupon_type")
        type = JsonUtil.getInt(data, "type")
        value = JsonUtil.getLong(data, "value") / 100.toDouble()
        // Same cents-to-yuan conversion as value: a threshold of 10000 cents becomes 100.0.
        threshold = JsonUtil.getLong(data, "threshold") / 100.toDouble()
        // Unlike value and threshold, discount is read as a double and stored without scaling.
        discount = JsonUtil.getDouble(data, "discount")
        stime = JsonUtil.getLong(data, "stime")
        etime = JsonUtil.getLong(data, "etime")
        planTime = JsonUtil.getLong(data, "plan_time")
        status = JsonUtil.getInt(data, "status")
        fullStatus = JsonUtil.getInt(data, "full_status")
        count = JsonUtil.getLong(data, "count")
        receiveNum = JsonUtil.getLong(data, "receive_num")
        shopName = JsonUtil.getString(data, "shop_name")
        shopId = JsonUtil.getLong(data, "shop_id")
        jumpUrl = JsonUtil.getString(data, "jump_url")
        takeMore = JsonUtil.getBoolean(data, "take_more")
    }
}

/**
 * 优惠券接口中字段定义
 */
const val COUPON_STATUS_TO_SEE = 0// 0(待查看);
const val COUPON_STATUS_EMPTY = 1 // 1(已有账户);
const val COUPON_STATUS_AVAILABLE = 2 // 2(待领取)
const val COUPON_STATUS_TO_USE = 3 // 3(待使用);
const val COUPON_STATUS_USED = 4//  4(已使用);
const val COUPON_STATUS_EMPTY_USER = 5//  5(发放份数为0);
const val COUPON_STATUS_OUT_OF_DATE = 6//  6(已过期)
const val COUPON_STATUS_RECEIVE_FAIL = 7//  7(领取失败)
const val COUPON_STATUS_RECEIVE_UPPER_LIMIT = 8//  8(领取上限)

/**
 * Codes compared against couponType; no constant here is defined for 3.
 */
const val COUPON_TYPE_FULL_REDUCTION = 1// 满减券
const val COUPON_TYPE_DISCOUNT = 2
const val COUPON_TYPE_INSTANT_REDUCTION = 4

const val COUPON_PLATFORM_TYPE_PLATFORM = 0 // 平台券
const val COUPON_PLATFORM_TYPE_SHOP = 1// 店铺券

const val LIVE_COUPON_GRAB_NOT_YET = 0// 未抢到
const val LIVE_COUPON_GRAB_RECEIVED = 1// 已抢到
