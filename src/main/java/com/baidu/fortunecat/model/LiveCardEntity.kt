/*
 * Builds a live-stream card from a server JSON object. It fills the inherited card fields, the
 * video size, duration and play URL, and live-room state from a nested "live" object. It also
 * reads anchor label colors, the "zt_live" page, live comments and market info. The nested "live",
 * "anchor_label" and "comment_info" objects are read only when present. isValid admits just the
 * two live content types before deferring to the parent check, and the IVideoCardInfo getters
 * expose the parsed video fields.
 */
package com.baidu.fortunecat.model

import androidx.room.Ignore
import com.baidu.fortunecat.deser.JsonUtil
import com.baidu.fortunecat.deser.ModelUtil
import com.baidu.fortunecat.modelconst.CARD_TYPE_LIVE
import com.baidu.fortunecat.modelconst.CARD_TYPE_LIVE_IDENTIFY
import com.google.gson.JsonObject

open class LiveCardEntity : CardEntity, IVideoCardInfo {

    var width: Int = 0
    var height: Int = 0
    var duration: Long = 0
    var videoUrl: String? = null

    var liveViewNum: Long = 0
    var liveYugaoTime: Long = 0
    var liveStatus: Int = 0
    var liveType: Int? = 0
    var liveId: String? = null
    var label: String? = null
    var startColor: String? = null
    var endColor: String? = null
    var livePage: LivePage? = null
    var commentInfo: List<LiveComment>? = null
    var liveScheme : String? = null
    var markerInfo : MarketInfo? = null
    /**
     * 红包相关
     */
    var showRedPackage: Boolean = false

    @Ignore
    var zcmExtra: String? = null
    @Ignore
    var liveShareUrl: String? = null
    @Ignore
    var entry: Int = 0


    constructor() : super() {
        this.cardType = 2
    }

    /**
     * Parses the whole card at construction; parseData is private, so this constructor is the only
     * path that runs it.
     */
    constructor(data: JsonObject) : super() {
        this.cardType = 2
        parseData(data)
    }

    private fun parseData(data: JsonObject) {
        this.cardType = 2
        cardID = JsonUtil.getString(data, "gem_id")
        contentType = JsonUtil.getInt(data, "gem_type")
        cardVersion = JsonUtil.getString(data, "gem_version")
        title = JsonUtil.getString(data, "title")
        commentNum = JsonUtil.getInt(data, "comment_num")
        relatedComment = ModelUtil.parseModelList<CommentEntity>(data, "comment_list", CommentEntity::class.java)
        relatedTopic = ModelUtil.parseModel(data, "topic", TopicEntity::class.java)
        likeNum = JsonUtil.getInt(data, "like_num")
        readNum = JsonUtil.getInt(data, "view_num")
        author = ModelUtil.parseModel(data, "author", UserEntity::class.java)
        // audit_status is the only read here with an explicit fallback, 1; the other keys rely on
        // JsonUtil's own default.
        verifyStatus = JsonUtil.getInt(data, "audit_status", 1)

        isLike = JsonUtil.getBoolean(data, "is_like")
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
        // pub_time feeds both createDate and pubTime, so the two hold the same value after
        // parsing.
        pubTime = JsonUtil.getLong(data, "pub_time")
        idResult = ModelUtil.parseModel(data, "result", IdResultEntity::class.java)
        // Live state sits in a nested "live" object; without it these fields keep their initial
        // values (0, null, false).
        val liveInfo = JsonUtil.getJsonObject(data, "live")
        if (liveInfo != null) {
            liveStatus = JsonUtil.getInt(liveInfo, "live_status")
            liveId = JsonUtil.getString(liveInfo, "live_id")
            liveType = JsonUtil.getInt(liveInfo, "live_type")
            liveViewNum = JsonUtil.getLong(liveInfo, "view_num")
            liveYugaoTime = JsonUtil.getLong(liveInfo, "yugao_time")
            zcmExtra = JsonUtil.getString(liveInfo, "zcm_extra")
            liveShareUrl = JsonUtil.getString(liveInfo, "share_url")
            showRedPackage = JsonUtil.getBoolean(liveInfo, "red_package")
            liveScheme = JsonUtil.getString(liveInfo, "cmd")
        }
        val anchorLabelInfo = JsonUtil.getJsonObject(data, "anchor_label")
        if(anchorLabelInfo != null) {
            label = JsonUtil.getString(anchorLabelInfo, "label")
            startColor = JsonUtil.getString(anchorLabelInfo, "start_color")
            endColor = JsonUtil.getString(anchorLabelInfo, "end_color")
        }
        livePage = ModelUtil.parseModel(data, "zt_live", LivePage::class.java)
        // The local commentInfo shadows the property, hence this.commentInfo below; the list comes
        // from the inner "comment" array and stays null when there is no "comment_info" object.
        val commentInfo = JsonUtil.getJsonObject(data, "comment_info")
        if (commentInfo != null) {
            this.commentInfo = ModelUtil.parseModelList(commentInfo, "comment", LiveComment::class.java)
        }
        markerInfo = ModelUtil.parseModel(data,"market_info", MarketInfo::class.java)
    }

    /**
     * Example: a card whose gem_type matches neither live constant returns false without
     * consulting the parent; a live type must still pass super.isCardValid().
     */
    override fun isValid(): Boolean {
        if (this.contentType != CARD_TYPE_LIVE && this.contentType != CARD_TYPE_LIVE_IDENTIFY)
            return false
        return super.isCardValid()
    }

    /**
     * These getters return the parsed fields unchanged; the cover is the inherited card cover.
     */
    override val videoCardWidth: Int
        get() = width

    override val videoCardHeight: Int
        get() = height

    override val videoCardCover: ImageEntity?
        get() = this.cover

    override val videoCardDuration: Long
        get() = duration

    override val videoCardPlayUrl: String?
        get() = videoUrl
}
