/*
 * Topic detail response holding one nullable topic entity.
 */
package com.baidu.fortunecat.bean

import com.baidu.fortunecat.model.TopicEntity

class TopicDetailResult : BaseBean() {
    var data: Data = Data()

    class Data {
        var topic: TopicEntity? = null
    }
}
