/*
 * Holds a Double fare and an Int supportSale code in a Serializable Data object.
 */
package com.baidu.fortunecat.bean

import java.io.Serializable

class GoodsProductFareResult : BaseBean() {
    var data: Data = Data()

    class Data : Serializable {
        var fare: Double = 0.00
        var supportSale: Int = 0
    }
}
