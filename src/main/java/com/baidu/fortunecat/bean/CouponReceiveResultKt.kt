@file:JvmName("CouponReceiveResultKt")

package com.baidu.fortunecat.bean

/**
 * Codes for CouponReceiveResult.Data.status; JvmName keeps the Java class name
 * CouponReceiveResultKt.
 */
const val COUPON_RECEIVE_RESULT_GRAB_SUCCESS = 1
const val COUPON_RECEIVE_RESULT_GRAB_ALL = 2
const val COUPON_RECEIVE_RESULT_GRAB_ALREADY = 3
