/*
 * Chat message model holding an optional coupon, with message type fixed at 1.
 */
package com.baidu.lemon.live.model

import com.baidu.fortunecat.model.CouponEntity

class LiveCouponMessageEntity(var couponEntity: CouponEntity? = null) : LiveMessageEntity(1)
