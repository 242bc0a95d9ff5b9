/*
 * Builds a video card from a server JSON object. The JsonObject constructor copies keys such as
 * "gem_id", "play_url" and "video_width" into the fields inherited from CardEntity and into this
 * class's duration, size and URL fields, which carry Room column names. The IVideoCardInfo getters
 * expose those same fields under the interface's names. hasRelatedGoods gates the goods link on a
 * config flag. isValid accepts only three video content types and then defers to isCardValid.
 */
package com.baidu.fortunecat.model

import androidx.room.ColumnInfo
import com.baidu.fortunecat.configs.GlobalConfigManager
import com.baidu.fortunecat.deser.JsonUtil
import com.baidu.fortunecat.deser.ModelUtil
import com.baidu.fortunecat.modelconst.CARD_TYPE_IDENTIFY_VIDEO
import com.baidu.fortunecat.modelconst.CARD_TYPE_VIDEO_SHORT
import com.baidu.fortunecat.modelconst.CARD_TYPE_VIDEO_SMALL
import com.google.gson.JsonObject

open class VideoCardEntity() : CardEntity(), IVideoCardInfo {
    /**
     * this() runs the init block before parseData, so cardType is 1 on both constructors.
     */
    constructor(data: JsonObject) : this() {
        parseData(data)
    }

    /**
     * Sets cardType for instances created through the no-argument constructor, which never call
     * parseData.
     */
    init {
        cardType = 1
    }

    private fun parseData(data: JsonObject) {
        cardType = 1
        cardID = JsonUtil.getString(data, "gem_id")
        // isValid compares this value against the three video type constants.
        contentType = JsonUtil.getInt(data, "gem_type")
        cardVersion = JsonUtil.getString(data, "gem_version")
        title = JsonUtil.getString(data, "title")
        commentNum = JsonUtil.getInt(data, "comment_num")
        relatedComment = ModelUtil.parseModelList(data, "comment_list", CommentEntity::class.java)
        relatedTopic = ModelUtil.parseModel(data, "topic", TopicEntity::class.java)
        likeNum = JsonUtil.getInt(data, "like_num")
        readNum = JsonUtil.getInt(data, "view_num")
        author = ModelUtil.parseModel(data, "author", UserEntity::class.java)
        // Defaults to 1 when "audit_status" is absent.
        verifyStatus = JsonUtil.getInt(data, "audit_status", 1)
        isLike = JsonUtil.getBoolean(data, "is_like")
        // Both createDate here and pubTime below come from "pub_time", so they always match after
        // parsing.
        createDate = JsonUtil.getLong(data, "pub_time")
        shareData = ModelUtil.parseModel(data, "share", ShareEntity::class.java)
        cover = ModelUtil.parseModel(data, "cover", ImageEntity::class.java)
        source = JsonUtil.getString(data, "gem_from")
        videoUrl = JsonUtil.getString(data, "play_url")
        width = JsonUtil.getInt(data, "video_width")
        height = JsonUtil.getInt(data, "video_height")
        duration = JsonUtil.getLong(data, "duration")
        identifyStatus = JsonUtil.getInt(data, "appraisal_result")
        rejectReason = JsonUtil.getString(data, "reject_reason")
        idCate = ModelUtil.parseModel(data, "cate", IdCateEntity::class.java)
        pubTime = JsonUtil.getLong(data, "pub_time")
        idResult = ModelUtil.parseModel(data, "result", IdResultEntity::class.java)
        // A new GoodsCardEntity is attached even when "sku_id" is missing; only skuId and des are
        // filled here, so hasRelatedGoods also checks skuId and title.
        relatedGoodsCardEntity = with(GoodsCardEntity()) {
            skuId = JsonUtil.getString(data, "sku_id")
            des = JsonUtil.getString(data, "sku_desc")
            this
        }
        jumpURL = JsonUtil.getString(data, "scheme")
    }

    /**
     * 视频时长
     */
    @ColumnInfo(name = "duration")
    var duration: Long = 0

    /**
     * 视频高度
     */
    @ColumnInfo(name = "height")
    var height = 0

    /**
     * 视频宽度
     */
    @ColumnInfo(name = "width")
    var width = 0

    /**
     * 视频地址
     */
    @ColumnInfo(name = "videoUrl")
    var videoUrl: String? = null

    /**
     * True only when the mall config string is exactly "true", the goods object exists, and both
     * its skuId and title are non-empty.
     */
    fun hasRelatedGoods(): Boolean {
        return (GlobalConfigManager.getValueByKey("sp_key_show_mall") == true.toString()
                && relatedGoodsCardEntity != null && !relatedGoodsCardEntity!!.skuId.isNullOrEmpty()
                && !relatedGoodsCardEntity!!.title.isNullOrEmpty())
    }
    // ------------ implements IVideoCardInfo ----------
    override val videoCardCover: ImageEntity?
        get() = cover

    override val videoCardHeight: Int
        get() = height

    override val videoCardWidth: Int
        get() = width

    override val videoCardPlayUrl: String?
        get() = videoUrl

    override val videoCardDuration: Long
        get() = duration
    // ------------ end implements IVideoCardInfo ----------- 

    override fun isValid(): Boolean {
        // Any other contentType returns false without running the base card checks; for the three
        // listed types the result comes from isCardValid.
        return if (contentType == CARD_TYPE_VIDEO_SHORT
            || contentType == CARD_TYPE_VIDEO_SMALL || contentType == CARD_TYPE_IDENTIFY_VIDEO) {
            super.isCardValid()
        } else false
    }

}
