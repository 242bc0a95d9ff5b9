package com.baidu.fortunecat.ui.goods.coupon

/**
 * 领券事件
 */
data class GetCouponEvent(val isShow: Boolean)
