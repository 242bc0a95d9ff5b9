/*
 * Paged topic list response with a has-more flag, a total count, a base string and topics, which
 * default to empty.
 */
package com.baidu.fortunecat.bean

import com.baidu.fortunecat.model.TopicEntity

class TopicListResult : BaseBean() {
    var data: Data = Data()

    class Data {
        var hasMore: Boolean = false
        var totalCount: Int = 0
        var base: String = ""
        var list = ArrayList<TopicEntity>()
    }
}
