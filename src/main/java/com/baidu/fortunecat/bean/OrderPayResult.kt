/*
 * Payment response data: orderPrice is a Double that defaults to zero, and the other fields are
 * nullable strings.
 */
package com.baidu.fortunecat.bean

class OrderPayResult : BaseBean() {
    var data: Data = Data()

    class Data {
        var orderId: String? = null
        var orderPrice: Double = 0.toDouble()
        var transactionFrom: String? = null
        var ctime: String? = null
    }
}
