package com.baidu.fortunecat.model

import androidx.room.ColumnInfo
import androidx.room.TypeConverters

import com.baidu.fortunecat.db.conver.ImageListConverter
import com.baidu.fortunecat.deser.JsonUtil
import com.baidu.fortunecat.deser.ModelUtil
import com.google.gson.JsonObject

/**
 * Maps the "gem_*" payload onto CardEntity. The card type is always 0.
 */
open class ForumCardEntity : CardEntity {

    @TypeConverters(ImageListConverter::class)
    @ColumnInfo(name = "images")
    var images: List<ImageEntity>? = null // 图片列表

    /**
     * 3 is the default both for an empty instance and when "img_format" is absent.
     */
    var imageFormat = 3 // 图片集合展示规则

    constructor() : super() {
        setCardType(0)
    }

    /**
     * Calls super() rather than super(data), so every field comes from parseData.
     */
    constructor(data: JsonObject) : super() {
        setCardType(0)
        parseData(data)
    }

    private fun parseData(data: JsonObject) {
        setCardType(0)
        setCardID(JsonUtil.getString(data, "gem_id"))
        setContentType(JsonUtil.getInt(data, "gem_type"))
        setCardVersion(JsonUtil.getString(data, "gem_version"))
        setTitle(JsonUtil.getString(data, "title"))
        setCommentNum(JsonUtil.getInt(data, "comment_num"))
        setRelatedComment(
            ModelUtil.parseModelList(
                data,
                "comment_list",
                CommentEntity::class.java
            ) as List<CommentEntity>?
        )
        setRelatedTopic(
            ModelUtil.parseModel(
                data,
                "topic",
                TopicEntity::class.java
            ) as TopicEntity?
        )
        setLikeNum(JsonUtil.getInt(data, "like_num"))
        setReadNum(JsonUtil.getInt(data, "view_num"))
        setAuthor(
            ModelUtil.parseModel(
                data,
                "author",
                UserEntity::class.java
            ) as UserEntity?
        )
        // A missing "audit_status" counts as 1.
        setVerifyStatus(JsonUtil.getInt(data, "audit_status", 1))
        // "article_page" also feeds detailPageURL further down, and "pub_time" feeds both
        // createDate and pubTime.
        setDetailUrl(JsonUtil.getString(data, "article_page"))
        setLike(JsonUtil.getBoolean(data, "is_like"))
        setCreateDate(JsonUtil.getLong(data, "pub_time"))
        setShareData(
            ModelUtil.parseModel(
                data,
                "share",
                ShareEntity::class.java
            ) as ShareEntity?
        )
        setCover(
            ModelUtil.parseModel(
                data,
                "cover",
                ImageEntity::class.java
            ) as ImageEntity?
        )
        setSource(JsonUtil.getString(data, "gem_from"))
        images =
            ModelUtil.parseModelList(
                data,
                "img_list",
                ImageEntity::class.java
            ) as List<ImageEntity>?
        imageFormat = JsonUtil.getInt(data, "img_format", 3)
        // 鉴赏编辑器的参数
        setIdentifyStatus(JsonUtil.getInt(data, "appraisal_result"))
        setRejectReason(JsonUtil.getString(data, "reject_reason"))
        setPubTime(JsonUtil.getLong(data, "pub_time"))
        setIdResult(
            ModelUtil.parseModel(
                data,
                "result",
                IdResultEntity::class.java
            ) as IdResultEntity?
        )
        setIdCate(
            ModelUtil.parseModel(
                data,
                "cate",
                IdCateEntity::class.java
            ) as IdCateEntity?
        )
        setDetailPageURL(JsonUtil.getString(data, "article_page"))
        setJumpURL(JsonUtil.getString(data, "scheme"))
    }

    /**
     * Adds the flag once. For example "a?id=5" becomes "a?id=5&showProduct=1". Null or empty
     * returns "", and a URL already holding the flag is returned unchanged.
     */
    fun getDetailPageH5URL(): String {
        return if (detailPageURL.isNullOrEmpty() || detailPageURL?.contains("showProduct=1") == true) {
            detailPageURL.orEmpty()
        } else {
            "$detailPageURL&showProduct=1"
        }
    }

    /**
     * Only content types 1, 3 and 5 reach the shared card checks. Any other type is invalid.
     */
    override fun isValid(): Boolean {
        if (contentType != 1 &&
            contentType != 3 &&
            contentType != 5
        ) {
            return false
        }
        return super.isCardValid()
    }

}
