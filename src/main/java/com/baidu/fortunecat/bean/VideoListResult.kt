/*
 * Holds a video list reply: a base string, a more-pages flag, a total count and the parsed video
 * cards.
 */
package com.baidu.fortunecat.bean

import com.baidu.fortunecat.model.VideoCardEntity

import java.util.ArrayList

class VideoListResult : BaseBean() {
    var data: Data = Data()

    class Data {
        var base: String = ""
        var hasMore: Boolean = false
        var totalCount = 0
        var list: ArrayList<VideoCardEntity> = ArrayList()
    }

}
