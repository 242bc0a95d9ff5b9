/*
 * Video detail response; Data and videoCard are open so subclasses can override the card.
 */
package com.baidu.fortunecat.bean

import com.baidu.fortunecat.model.VideoCardEntity

class VideoDetailResult : BaseBean() {
    var data: Data = Data()

    open class Data {
        open var videoCard: VideoCardEntity? = null
    }
}
