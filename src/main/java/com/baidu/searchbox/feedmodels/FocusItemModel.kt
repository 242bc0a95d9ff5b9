/*
 * Gson-mapped content of a followed post, adding comments, counts, images, publish time, share and
 * video to CommonItemModel; imageFormat keeps 3 when img_format is absent.
 */
package com.baidu.searchbox.feedmodels

import com.google.gson.annotations.SerializedName

class FocusItemModel :CommonItemModel() {
    // 评论内容
    @SerializedName("comment_list")
    var commentList: List<Comment>? = null

    // 评论总数
    @SerializedName("comment_num")
    var commentNum: Long? = null

    // 图文信息
    @SerializedName("img_list")
    var imgList: List<ImageInfo>? = null

    // 图文信息显示类型
    @SerializedName("img_format")
    var imageFormat: Int = 3

    @SerializedName("pub_time")
    var pubTime: Long? = null

    @SerializedName("share")
    var share: Share? = null

    @SerializedName("video")
    var video: Video? = null
}
