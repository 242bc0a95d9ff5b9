/*
 * Requests the shipping fare for one SKU to a given address and passes the result to an optional
 * callback as (skuId, fare, supportSale). A missing address sends a null city code and empty
 * names.
 */
package com.baidu.fortunecat.ui.goods.detail

import com.baidu.fortunecat.core.base.ErrorInfo
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqGoodsProductFare
import com.baidu.fortunecat.ui.goods.BasicAddressInfo

object GoodsPostageRequestManager {
    fun requestGoodsProductFareInfo(
        skuId: String,
        addressInfo: BasicAddressInfo?,
        callback: ((skuId:String, fare:Double, supportSale: Int)->Unit)? = null
    ) {
        // Both outcomes reach the same callback, and failures arrive as fare 0.0 with
        // SUPPORT_SALE_UNKNOWN, so check supportSale to tell a failure from a success with zero
        // fare.
        FCHttpRequestUtility.reqGoodsProductFare(
            skuId,
            addressInfo?.cityCode?.toLong(),
            addressInfo?.provinceName?:"",
            addressInfo?.cityName?:"",
            addressInfo?.areaName?:"",
            {
                callback?.invoke(skuId, it.data.fare, it.data.supportSale)
            },
            { _: ErrorInfo ->
                callback?.invoke(skuId, 0.0, SUPPORT_SALE_UNKNOWN)
            })
    }
}

/**
 * The failure path passes UNKNOWN, and the other two name the 0 and 1 values of supportSale.
 */
const val SUPPORT_SALE_UNKNOWN = -1
const val SUPPORT_SALE_FALSE = 0
const val SUPPORT_SALE_TRUE = 1
