package com.baidu.fortunecat.bean

import com.baidu.fortunecat.model.ShareEntity

/** Answer of publishing an article: the new post's scheme and its share data. */
class PublishArticleResult : BaseBean() {
    var data = Data()

    class Data {
        var scheme: String? = null
        var shareData: ShareEntity? = null
    }
}
