/*
 * Order status response whose list stays null when the JSON lacks it.
 */
package com.baidu.fortunecat.bean

import com.baidu.fortunecat.model.OrderStatusEntity

class MyOrderStatusResult : BaseBean() {
    var data: Data = Data()

    class Data {
        var orderCount: List<OrderStatusEntity>? = null
    }
}
