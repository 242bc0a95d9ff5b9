/*
 * Paged live card list response with a has-more flag, a total count, a base string and the
 * entries.
 */
package com.baidu.fortunecat.bean

import com.baidu.fortunecat.model.LiveCardEntity

class LiveListResult : BaseBean() {
    var data: Data = Data()

    class Data {
        var hasMore: Boolean = false
        var totalCount: Int = 0
        var base: String = ""
        var list = ArrayList<LiveCardEntity>()
    }
}
