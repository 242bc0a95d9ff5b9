/*
 * Holds the feed item fields Gson reads from JSON, each left null when its key is absent; the
 * class is open, so other models can extend it with more fields.
 */
package com.baidu.searchbox.feedmodels

import com.google.gson.annotations.SerializedName

open class CommonItemModel {
    @SerializedName("gem_id")
    var gemId: String? = null
    @SerializedName("title")
    var title: String? = null
    @SerializedName("content")
    var content: String? = null
    /**
     * Counts are kept as Long, so a value beyond Int range still parses here.
     */
    @SerializedName("like_num")
    var likeNum: Long? = null
    @SerializedName("view_num")
    var viewNum: Long? = null
    @SerializedName("is_like")
    var isLike: Int? = null
    @SerializedName("gem_type")
    var gemType: Int? = null
    @SerializedName("cover")
    var cover: ImageInfo? = null
    @SerializedName("audit_status")
    var auditStatus: Int? = null
    @SerializedName("author")
    var author: Author? = null
    @SerializedName("topic")
    var topic: TopicInfo? = null
    /**
     * The JSON key appraisal_result is read into this property despite the differing name.
     */
    @SerializedName("appraisal_result")
    var identifyStatus: Int? = null
    @SerializedName("live")
    var live: LiveInfo? = null
}
