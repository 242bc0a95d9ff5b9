/*
 * Holds an order's sub-status details: a notice, the order id, and the times it was created,
 * shipped, confirmed, cancelled and paid. The times are kept as strings, as the server sends them.
 * OrderDetailEntity asks ModelUtil for it from order_ext_info. The JsonObject constructor copies
 * each value from its snake_case key.
 */
package com.baidu.fortunecat.model

import com.baidu.fortunecat.deser.JsonUtil
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * 订单状态拓展，用来展示订单详情的子状态
 */
class OrderExtInfoEntity : FcObjectEntity {

    /** 提示 */
    @SerializedName("notice")
    var notice: String? = null

    /** 订单id */
    @SerializedName("orderId")
    var orderId: String? = null

    /** 订单创建时 */
    @SerializedName("ctime")
    var ctime: String? = null

    /** 订单最后一次发货时间 */
    @SerializedName("deliveryTime")
    var deliveryTime: String? = null

    /** 用户确认时间 */
    @SerializedName("confirmTime")
    var confirmTime: String? = null

    /** 订单取消的时间 */
    @SerializedName("cancelTime")
    var cancelTime: String? = null

    /** 订单支付时间 */
    @SerializedName("payTime")
    var payTime: String? = null

    constructor() : super()

    /**
     * Calls the no-arg super(), so the base class does not see jsonItem.
     */
    constructor(jsonItem: JsonObject) : super() {
        notice = JsonUtil.getString(jsonItem, "notice")
        orderId = JsonUtil.getString(jsonItem, "order_id")
        ctime = JsonUtil.getString(jsonItem, "ctime")
        deliveryTime = JsonUtil.getString(jsonItem, "delivery_time")
        confirmTime = JsonUtil.getString(jsonItem, "confirm_time")
        cancelTime = JsonUtil.getString(jsonItem, "cancel_time")
        payTime = JsonUtil.getString(jsonItem, "pay_time")
    }
}
