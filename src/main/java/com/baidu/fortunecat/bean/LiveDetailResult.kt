/*
 * Live detail response with one nullable entry plus two lists of entries that start empty rather
 * than null.
 */
package com.baidu.fortunecat.bean

import com.baidu.fortunecat.model.LiveCardEntity

class LiveDetailResult : BaseBean() {
    var data: Data = Data()

    class Data {
        var detail: LiveCardEntity? = null
        var beforeList = ArrayList<LiveCardEntity>()
        var afterList = ArrayList<LiveCardEntity>()
    }
}
