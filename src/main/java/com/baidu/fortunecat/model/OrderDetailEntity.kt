/*
 * Order-detail model built from a server JsonObject by the second constructor. That constructor
 * reads snake_case keys, turns money from integer fen into yuan doubles and flips the postage
 * flag. It hands nested objects (pay info, products, delivery address, trace and extra status
 * info) to ModelUtil to build as their own entities. The no-arg constructor keeps the defaults,
 * where -1 in status and evaluateStatus means not yet set, kept apart from a real 0.
 */
package com.baidu.fortunecat.model

import com.baidu.fortunecat.deser.JsonUtil
import com.baidu.fortunecat.deser.ModelUtil
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * 订单详情对象
 */
class OrderDetailEntity {

    /** 待评价状态：-1:初始化（无意义，但不能描述为0）0 用户未评价 1 用户已评价 2 评价屏蔽(已经显示) 3 评价屏蔽(未显示)  */
    @SerializedName("evaluateStatus")
    var evaluateStatus = -1

    /** 订单状态：-1 初始化（无意义，但不能描述为0） 0 订单已取消 1 订单待付款/已提交 2 拍卖未成功 3 拍卖结束 4 超时未付款 5 付款失败 6 拍卖异常 7 已付款，待确认收货 8 订单完成 9 订单过程中退款（进入退款流程）  */
    @SerializedName("status")
    var status = -1

    /** 状态描述 */
    @SerializedName("statusDesc")
    var statusDesc: String? = null

    /** 总价(单位:元) */
    @SerializedName("totalPrice")
    var totalPrice: Double = 0.toDouble()

    /** 优惠金额（单位：元） */
    @SerializedName("couponPrice")
    var couponPrice: Double = 0.toDouble()

    /**  实付款金额(单位:元)  */
    @SerializedName("finalPayPrice")
    var finalPayPrice: Double = 0.toDouble()

    /** 是否支持提醒发货 */
    @SerializedName("remindDeliver")
    var remindDeliver: Boolean = false

    /** 支付对象 */
    @SerializedName("payInfo")
    var payInfo: OrderPayInfoEntity? = null
    /** 是否是包邮(0:否 1:是) */
    // server定义freeMail为1时是不包邮
    @SerializedName("freeMail")
    var freeMail: Double = 0.toDouble()

    /** 邮费(单位:元) */
    @SerializedName("sendCost")
    var sendCost: Double = 0.toDouble()

    /** 支付剩余时间(单位:秒;如果为0则表示已经过了支付时限) */
    @SerializedName("payLeftTime")
    var payLeftTime: Long = 0

    /**  商品列表  */
    @SerializedName("products")
    var products: List<GoodsCardEntity>? = null

    /** 收货信息对象 */
    @SerializedName("deliveryInfo")
    var deliveryInfo: OrderAddressEntity? = null

    /** 物流跟踪 */
    @SerializedName("deliveryTrace")
    var deliveryTrace: OrderTraceEntity? = null

    /** 订单详情扩展 */
    @SerializedName("orderExtInfo")
    var orderExtInfo: OrderExtInfoEntity? = null

    /** 退款单号 若无则返回-1 */
    @SerializedName("afterSalesId")
    var afterSalesId: Int = 0

    /** 整单退款次数 */
    @SerializedName("refundTimes")
    var refundTimes: Long = 0

    /** 是否为特殊用户 是：true，否：false */
    @SerializedName("isExceedMaxTime")
    var isExceedMaxTime: Boolean = false

    /** 是否开通im_xcx服务(1:开通;0:不开通) */
    @SerializedName("imXcx")
    var imXcx: String? = null

    /** 售后跳转h5 */
    @SerializedName("afterSalesUrl")
    var afterSalesUrl: String? = null

    /** 运送说明文字，可能为空 */
    @SerializedName("notice")
    var notice: String? = null

    constructor()

    /**
     * Every field is assigned here, so the -1 defaults last only on the no-arg path. On this path
     * a missing key yields whatever JsonUtil returns for it.
     */
    constructor(jsonItem: JsonObject) {
        evaluateStatus = JsonUtil.getInt(jsonItem, "evaluate_status")
        status = JsonUtil.getInt(jsonItem, "status")
        statusDesc = JsonUtil.getString(jsonItem, "status_desc")
        // Prices arrive as whole fen and are divided by 100.0 to get yuan, so 12345 becomes
        // 123.45. Dividing by a Double keeps the fraction that Long division would drop.
        totalPrice = JsonUtil.getLong(jsonItem, "total_price") / 100.0
        couponPrice = JsonUtil.getLong(jsonItem, "coupon_price") / 100.0
        finalPayPrice = JsonUtil.getLong(jsonItem, "final_pay_price") / 100.0
        remindDeliver = JsonUtil.getBoolean(jsonItem, "remind_deliver")
        // Only pay_info passes the extra true flag to parseModel. The three nested models below
        // use the shorter call.
        payInfo = ModelUtil.parseModel(jsonItem, "pay_info", OrderPayInfoEntity::class.java, true)
        // The flag is inverted on the way in. A free_mail of 1 gives freeMail 0.0, and any other
        // value, including 0 or a missing key, gives 1.0. This fits the note above that the
        // server's 1 means postage is charged.
        freeMail = if (JsonUtil.getInt(jsonItem, "free_mail") == 1) 0.0 else 1.0
        sendCost = JsonUtil.getLong(jsonItem, "send_cost") / 100.0

        payLeftTime = JsonUtil.getLong(jsonItem, "pay_left_time")

        products = ModelUtil.parseModelList(jsonItem, "products", GoodsCardEntity::class.java)
        deliveryInfo = ModelUtil.parseModel(jsonItem, "delivery_info", OrderAddressEntity::class.java)
        deliveryTrace = ModelUtil.parseModel(jsonItem, "delivery_trace", OrderTraceEntity::class.java)
        orderExtInfo = ModelUtil.parseModel(jsonItem, "order_ext_info", OrderExtInfoEntity::class.java)

        afterSalesId = JsonUtil.getInt(jsonItem, "after_sales_id")
        refundTimes = JsonUtil.getLong(jsonItem, "refund_times")
        isExceedMaxTime = JsonUtil.getBoolean(jsonItem, "is_exceed_max_time")
        imXcx = JsonUtil.getString(jsonItem, "im_xcx")
        afterSalesUrl = JsonUtil.getString(jsonItem, "after_sales_url")
        notice = JsonUtil.getString(jsonItem, "notice")
    }
}
