package com.baidu.fortunecat.model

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
 * The type codes are 1, 2 and 4, and 3 is not defined, so compare against the constants and never
 * against a range.
 */
const val COUPON_TYPE_FULL_REDUCTION = 1// 满减券
const val COUPON_TYPE_DISCOUNT = 2
const val COUPON_TYPE_INSTANT_REDUCTION = 4

/**
 * These values match CouponEntity.platformType.
 */
const val COUPON_PLATFORM_TYPE_PLATFORM = 0 // 平台券
const val COUPON_PLATFORM_TYPE_SHOP = 1// 店铺券

const val LIVE_COUPON_GRAB_NOT_YET = 0// 未抢到
const val LIVE_COUPON_GRAB_RECEIVED = 1// 已抢到
