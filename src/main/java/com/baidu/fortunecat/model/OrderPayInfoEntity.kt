/*
 * Payment parameters for an order, which OrderDetailEntity reads from pay_info. The JsonObject
 * constructor fills them from snake_case keys. Amounts stay the Long values as sent, with no
 * conversion to yuan. The no-arg constructor leaves both amounts at -1, meaning not set.
 */
package com.baidu.fortunecat.model

import com.baidu.fortunecat.deser.JsonUtil
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class OrderPayInfoEntity : FcObjectEntity {
    /** 联网风控返回结果类型（0：不拦截，直接支付，1:拦截，支付调用风控） */
    @SerializedName("riskLevel")
    var riskLevel: Int = 0

    /** 提价单号,作为结算单凭证[收银台支付必传] */
    @SerializedName("dealId")
    var dealId: Long = 0

    /** 开发者应用标识 */
    @SerializedName("appKey")
    var appKey: String? = null

    /** 总金额 */
    @SerializedName("totalAmount")
    var totalAmount: Long = -1L

    /** 实际支付价格(单位:元) */
    @SerializedName("payment_amount")
    var paymentAmount: Long = -1L

    /** 合作方订单ID[签约时，平台配置为非必填，收银台支付不使用该字段]收银台支付必传 */
    @SerializedName("tpOrderId")
    var tpOrderId: String? = null

    /** 订单号[收银台支付必传] */
    @SerializedName("orderId")
    var orderId: String? = null

    /** 结算单标题[收银台支付必传] */
    @SerializedName("dealTitle")
    var dealTitle: String? = null

    /** sign拼接字段范围标识：1：只拼接step1的字段 2：拼接step1和step2的字段 */
    @SerializedName("signFieldsRange")
    var signFieldsRange: Int = 0

    /** app应用签名字符串[收银台支付必传] */
    @SerializedName("rsaSign")
    var rsaSign: String? = null

    /** 扩展信息，作为支付中台接口入参 */
    @SerializedName("bizInfo")
    var bizInfo: String? = null

    constructor()

    /**
     * This constructor has no explicit delegation, so Kotlin calls the superclass's no-arg
     * constructor and jsonItem is not passed up.
     */
    constructor(jsonItem: JsonObject) {
        riskLevel = JsonUtil.getInt(jsonItem, "risk_level")
        dealId = JsonUtil.getLong(jsonItem, "deal_id")
        appKey = JsonUtil.getString(jsonItem, "app_key")
        totalAmount = JsonUtil.getLong(jsonItem, "total_amount")
        // Only payment_amount passes an explicit -1L fallback, so a missing key keeps the not-set
        // mark. total_amount above takes getLong's own default instead.
        paymentAmount = JsonUtil.getLong(jsonItem, "payment_amount", -1L)
        tpOrderId = JsonUtil.getString(jsonItem, "tp_order_id")
        orderId = JsonUtil.getString(jsonItem, "order_id")
        dealTitle = JsonUtil.getString(jsonItem, "deal_title")
        signFieldsRange = JsonUtil.getInt(jsonItem, "sign_fields_range")
        rsaSign = JsonUtil.getString(jsonItem, "rsa_sign")
        bizInfo = JsonUtil.getString(jsonItem, "biz_info")
    }
}
