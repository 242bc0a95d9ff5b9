package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.OrderProductInfoResult

/**
 * 订单试算
 */
suspend fun reqOrderCalculate(addressString: String, goodsString: String, targetCouponIdList:String,
                              isUseCoupon: Int, zid: String): OrderProductInfoResult
    = service.reqOrderCalculate(addressString,goodsString, targetCouponIdList, isUseCoupon,zid)
