package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.OrderDetailResult

/**
 * 订单详情
 */
suspend fun reqOrderDetail(orderId: String): OrderDetailResult = service.reqOrderDetail(orderId)
