/*
 * Response carrying product info for an order as one nullable entity.
 */
package com.baidu.fortunecat.bean

import com.baidu.fortunecat.model.OrderProductInfoEntity

class OrderProductInfoResult : BaseBean() {
    var data: Data = Data()

    class Data {
        var orderProductInfoEntity: OrderProductInfoEntity? = null
    }
}
