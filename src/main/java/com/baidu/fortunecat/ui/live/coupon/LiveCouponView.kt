package com.baidu.fortunecat.ui.live.coupon

/**
 * 直播间优惠券浮层类型
 */

const val TYPE_LIVE_COUPON_LONG = 1
/**
 * Overlay type codes are compared by value, so keep them distinct.
 */
const val TYPE_LIVE_COUPON_COUNT_DOWN = 2
const val TYPE_LIVE_COUPON_FALLS = 3
