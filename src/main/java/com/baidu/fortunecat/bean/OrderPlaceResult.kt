/*
 * Order placement response wrapping one nullable payment info entity.
 */
package com.baidu.fortunecat.bean

import com.baidu.fortunecat.model.OrderPayInfoEntity

class OrderPlaceResult : BaseBean() {
    var data: Data = Data()

    class Data {
        var orderPayInfoEntity: OrderPayInfoEntity? = null
    }
}
