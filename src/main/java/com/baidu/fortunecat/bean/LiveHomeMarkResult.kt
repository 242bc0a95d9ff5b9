package com.baidu.fortunecat.bean

/** Answer of home/mark: how many lives are on now (the home tab's live dot). */
class LiveHomeMarkResult : BaseBean() {
    var data = Data()

    class Data {
        var liveCnt: Int = 0
    }
}
