/*
 * Order detail response wrapping one nullable detail entity in its data object.
 */
package com.baidu.fortunecat.bean

import com.baidu.fortunecat.model.OrderDetailEntity

class OrderDetailResult : BaseBean() {
    var data: Data = Data()

    class Data {
        var orderDetailEntity: OrderDetailEntity? = null
    }
}
