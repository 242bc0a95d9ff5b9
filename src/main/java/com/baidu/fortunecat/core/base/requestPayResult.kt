/*
 * Suspending call that returns service.reqOrderPayResult for the given order id unchanged.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.OrderPayResult

/**
 * 支付结果获取接口调用
 */
suspend fun requestPayResult(orderId: String): OrderPayResult {
    return service.reqOrderPayResult(orderId)
}
