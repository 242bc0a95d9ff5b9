package com.baidu.fortunecat.bean

/** Answer of the live cart count: how many goods the live room's cart holds. */
class GoodsLiveCartCountResult : BaseBean() {
    var data = Data()

    class Data {
        var cartCount: Long = 0
    }
}
