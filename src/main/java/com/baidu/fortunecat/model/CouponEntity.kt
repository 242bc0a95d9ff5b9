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

    /**
     * UI-only state. The JsonObject constructor never sets it, so null means it has not been set
     * yet.
     */
    var isExpand: Boolean? = null  // UI 展开状态

    constructor() : super() {

    }

    constructor(data: JsonObject) : super(data) {
        // The key here is "coupon_id", not "couponId", and the name further down comes from
        // "name".
        couponId = JsonUtil.getLong(data, "coupon_id")
        couponName = JsonUtil.getString(data, "name")
        desc = JsonUtil.getString(data, "desc")
        useDesc = JsonUtil.getString(data, "use_desc")
        title = JsonUtil.getString(data, "title")
        platformType = JsonUtil.getInt(data, "platform_type")
        couponType = JsonUtil.getInt(data, "coupon_type")
        type = JsonUtil.getInt(data, "type")
        // Cents become yuan, for example 1999 gives 19.99. Gson-built instances keep the raw
        // number without dividing.
        value = JsonUtil.getLong(data, "value") / 100.toDouble()
        // Same cents-to-yuan rule: 10000 gives 100.0.
        threshold = JsonUtil.getLong(data, "threshold") / 100.toDouble()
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
