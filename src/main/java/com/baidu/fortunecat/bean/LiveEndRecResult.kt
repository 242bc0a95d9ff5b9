/*
 * Wraps a list of live cards that starts empty, not null.
 */
package com.baidu.fortunecat.bean

import com.baidu.fortunecat.model.LiveCardEntity

class LiveEndRecResult : BaseBean() {
    var data: Data = Data()

    class Data {
        var list = ArrayList<LiveCardEntity>()
    }
}
