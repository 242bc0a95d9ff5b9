/*
 * Response holding one list of live cards, empty by default.
 */
package com.baidu.fortunecat.bean

import com.baidu.fortunecat.model.LiveCardEntity

class LivePrepareResult : BaseBean() {
    var data: Data = Data()

    class Data {
        var listPrepare = ArrayList<LiveCardEntity>()
    }
}
