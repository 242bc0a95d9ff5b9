package com.baidu.fortunecat.bean

import com.baidu.fortunecat.model.ShareEntity

/** Answer of publishing a video: the new post's scheme and its share data. */
class PublishVideoResult : BaseBean() {
    var data = Data()

    class Data {
        var scheme: String? = null
        var shareData: ShareEntity? = null
    }
}
