/*
 * Suspending call that forwards the order parameters to service.reqOrderPlace and returns its
 * OrderPlaceResult unchanged, reducing the PassAddressModel to its address id.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.OrderPlaceResult
import com.baidu.fortunecat.passport.PassAddressModel

/**
 * 下单接口调用
 */
suspend fun requestOrderPlace(targetCouponIdList: String,
                              bizChannel: String,
                              remark: String,
                              address: String,
                              goods: String,
                              addressModel: PassAddressModel?,
                              autoFollowInt: Int,
                              zid: String): OrderPlaceResult {
    // A null addressModel sends an empty string as the address id. The plain address argument is
    // passed separately and does not come from the model. Arguments are positional, so their order
    // must match reqOrderPlace.
    return service
            .reqOrderPlace(targetCouponIdList,
                    bizChannel,
                    remark,
                    address,
                    goods,
                    addressModel?.addressId ?: "",
                    autoFollowInt,
                    zid
            )
}
