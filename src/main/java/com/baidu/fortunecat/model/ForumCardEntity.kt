/*
 * Builds an article card from forum JSON. The JSON constructor calls super() rather than
 * super(data), so every inherited CardEntity field comes from parseData's own key mapping. Room
 * stores images through ImageListConverter. isValid accepts only the long, short and identify
 * article content types, and only if isCardValid also passes. getDetailPageH5URL derives the H5
 * link from detailPageURL.
 */
package com.baidu.fortunecat.model

import androidx.room.ColumnInfo
import androidx.room.TypeConverters

import com.baidu.fortunecat.db.conver.ImageListConverter
import com.baidu.fortunecat.deser.JsonUtil
import com.baidu.fortunecat.deser.ModelUtil
import com.baidu.fortunecat.modelconst.CARD_TYPE_ARTICLE_LONG
import com.baidu.fortunecat.modelconst.CARD_TYPE_ARTICLE_SHORT
import com.baidu.fortunecat.modelconst.CARD_TYPE_IDENTIFY_ARTICLE
import com.google.gson.JsonObject

open class ForumCardEntity : CardEntity {

    @TypeConverters(ImageListConverter::class)
    @ColumnInfo(name = "images")
    var images: List<ImageEntity>? = null // 图片列表

    /**
     * Defaults to 3, and parseData also falls back to 3 when "img_format" is missing.
     */
    var imageFormat = 3 // 图片集合展示规则

    constructor() : super() {
        cardType = 0
    }

    /**
     * super() skips any JSON parsing in CardEntity, so parseData alone fills the inherited fields.
     */
    constructor(data: JsonObject) : super() {
        cardType = 0
        parseData(data)
    }

    private fun parseData(data: JsonObject) {
        cardType = 0
        cardID = JsonUtil.getString(data, "gem_id")
        contentType = JsonUtil.getInt(data, "gem_type")
        cardVersion = JsonUtil.getString(data, "gem_version")
        title = JsonUtil.getString(data, "title")
        commentNum = JsonUtil.getInt(data, "comment_num")
        relatedComment =
            ModelUtil.parseModelList(
                data,
                "comment_list",
                CommentEntity::class.java
            )
        relatedTopic =
            ModelUtil.parseModel(
                data,
                "topic",
                TopicEntity::class.java
            )
        likeNum = JsonUtil.getInt(data, "like_num")
        readNum = JsonUtil.getInt(data, "view_num")
        author =
            ModelUtil.parseModel(
                data,
                "author",
                UserEntity::class.java
            )
        // A missing "audit_status" counts as 1 instead of JsonUtil's usual default.
        verifyStatus = JsonUtil.getInt(data, "audit_status", 1)
        // "article_page" also fills detailPageURL, which getDetailPageH5URL uses.
        detailUrl = JsonUtil.getString(data, "article_page")
        isLike = JsonUtil.getBoolean(data, "is_like")
        // "pub_time" is read twice, into both createDate and pubTime.
        createDate = JsonUtil.getLong(data, "pub_time")
        shareData =
            ModelUtil.parseModel(
                data,
                "share",
                ShareEntity::class.java
            )
        cover =
            ModelUtil.parseModel(
                data,
                "cover",
                ImageEntity::class.java
            )
        source = JsonUtil.getString(data, "gem_from")
        images =
            ModelUtil.parseModelList(
                data,
                "img_list",
                ImageEntity::class.java
            )
        imageFormat = JsonUtil.getInt(data, "img_format", 3)
        // 鉴赏编辑器的参数
        identifyStatus = JsonUtil.getInt(data, "appraisal_result")
        rejectReason = JsonUtil.getString(data, "reject_reason")
        pubTime = JsonUtil.getLong(data, "pub_time")
        idResult =
            ModelUtil.parseModel(
                data,
                "result",
                IdResultEntity::class.java
            )
        idCate =
            ModelUtil.parseModel(
                data,
                "cate",
                IdCateEntity::class.java
            )
        detailPageURL = JsonUtil.getString(data, "article_page")
        // "scheme" is the jump target, kept separate from the H5 detail page.
        jumpURL = JsonUtil.getString(data, "scheme")
    }

    /**
     * Null or empty returns "". A URL already containing showProduct=1 is returned unchanged.
     * Otherwise the flag is appended with "&", so "page?id=5" becomes "page?id=5&showProduct=1".
     */
    fun getDetailPageH5URL(): String {
        return if (detailPageURL.isNullOrEmpty() || detailPageURL?.contains("showProduct=1") == true) {
            detailPageURL.orEmpty()
        } else {
            "$detailPageURL&showProduct=1"
        }
    }

    /**
     * The content-type check runs first, so an unsupported type is rejected without calling
     * isCardValid.
     */
    override fun isValid(): Boolean {
        if (contentType != CARD_TYPE_ARTICLE_LONG &&
            contentType != CARD_TYPE_ARTICLE_SHORT &&
            contentType != CARD_TYPE_IDENTIFY_ARTICLE
        ) {
            return false
        }
        return super.isCardValid()
    }

}
