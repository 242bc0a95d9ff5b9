package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.CouponEffectiveResult

/**
 * 订单优惠券列表
 */
suspend fun reqOrderCouponsEffective(addressString: String, goodsString: String): CouponEffectiveResult
        = service.reqOrderEffective(addressString, goodsString)
