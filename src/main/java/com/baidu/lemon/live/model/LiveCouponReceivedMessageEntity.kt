package com.baidu.lemon.live.model

/**
 * 某用户领到了优惠券的消息
 */
class LiveCouponReceivedMessageEntity(var username: String? = null) : LiveMessageEntity(1)
