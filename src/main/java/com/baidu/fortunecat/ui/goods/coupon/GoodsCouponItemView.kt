package com.baidu.fortunecat.ui.goods.coupon

/**
 * Top-level constants, used without a class prefix.
 */
const val COUPON_ITEM_TYPE_RECEIVE = 0 //可领取
const val COUPON_ITEM_TYPE_USE = 1 //可使用
