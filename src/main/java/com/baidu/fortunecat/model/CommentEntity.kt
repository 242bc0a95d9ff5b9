/*
 * Comment model built from a JSON reply object. The constructor maps server keys onto differently
 * named fields and parses the author, the replied-to author and the nested reply list with
 * ModelUtil. Nested replies are typed as CommentEntity, so replies can form a tree.
 */
package com.baidu.fortunecat.model

import com.baidu.fortunecat.deser.JsonUtil
import com.baidu.fortunecat.deser.ModelUtil
import com.google.gson.JsonObject

@Suppress("MemberVisibilityCanBePrivate")
class CommentEntity() : FcObjectEntity() {
    /**
     * 评论ID
     */
    var commentId: String? = null

    var commentParentId: String? = null

    /**
     * 评论内容
     */
    var content: String? = null

    var cardId: String? = null

    var user: UserEntity? = null

    var replyToUser: UserEntity? = null

    /**
     * 评论发布时间
     */
    var publishDate: Long = 0

    /**
     * 此评论的点赞数
     */
    var likeNum: Int = 0

    /**
     * 是否是当前用户点赞
     */
    var isLike: Boolean = false

    /**
     * 是否是当前用户发布
     */
    var isSelf: Boolean = false

    /**
     * 楼下评论显示条数
     */
    var subCommentsNum: Int = 0

    /**
     * 分页查询子评论接口的pn参数，用于查询下一页。
     */
    var subBase: String = "0"

    /**
     * 此评论的楼下评论列表
     */
    var subComments: ArrayList<CommentEntity>? = null

    /**
     * 楼下评论的提示文案
     */
    var subCommentsTips: String? = null

    /**
     * 是否为第三条条回复
     */
    var isThirdReply: Boolean = false

    /**
     * 是否在点赞的网络请求中
     */
    var isDoingLikeRequest: Boolean = false

    /**
     * Fields not read here keep their defaults: subBase stays "0", subCommentsTips stays null, and
     * isThirdReply and isDoingLikeRequest stay false.
     */
    @Suppress("ConvertSecondaryConstructorToPrimary")
    constructor(data: JsonObject) : this() {
        // The card ID is read from "topic_id" and the comment ID from "reply_id".
        cardId = JsonUtil.getString(data, "topic_id")
        commentId = JsonUtil.getString(data, "reply_id")
        commentParentId = JsonUtil.getString(data, "parent_id")
        content = JsonUtil.getString(data, "content")
        user = ModelUtil.parseModel(data, "author", UserEntity::class.java)
        replyToUser = ModelUtil.parseModel(data, "replied_author", UserEntity::class.java)
        publishDate = JsonUtil.getLong(data, "pub_time")
        likeNum = JsonUtil.getInt(data, "like_num")
        isLike = JsonUtil.getBoolean(data, "is_like")
        isSelf = JsonUtil.getBoolean(data, "is_self")
        // The count comes from "replied_count" separately from the "replied_list" parsed below, so
        // nothing makes it equal that list's size.
        subCommentsNum = JsonUtil.getInt(data, "replied_count")
        subComments = ModelUtil.parseModelList(
            data,
            "replied_list",
            CommentEntity::class.java
        )
    }
}
