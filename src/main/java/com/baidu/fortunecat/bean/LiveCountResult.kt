package com.baidu.fortunecat.bean

/** Answer of the live count request. */
class LiveCountResult : BaseBean() {
    var data = Data()

    class Data {
        var liveCnt: Int = 0
    }
}
