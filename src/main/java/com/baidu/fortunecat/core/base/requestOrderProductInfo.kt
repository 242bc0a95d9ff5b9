/*
 * Suspending call that forwards skuId and zid to service.reqOrderProductInfo and returns its
 * result unchanged.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.OrderProductInfoResult

/**
 * 商品信息获取接口调用
 */
suspend fun requestOrderProductInfo(skuId: String, zid: String): OrderProductInfoResult {
    return service.reqOrderProductInfo(skuId, zid)
}
