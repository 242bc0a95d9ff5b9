/*
 * Base card model. Room annotations choose which fields become columns, while @Ignore fields such
 * as author, cover and the request flags stay in memory only. Identity rests on cardID:
 * isCardValid rejects empty or "0" IDs, and isEqual also compares cardType. The identify status
 * shown to callers comes from getIdentifyStatus_2, which asks isIdentifyCard about contentType,
 * then isActive about verifyStatus, and only then reads identifyStatus.
 */
package com.baidu.fortunecat.model

import android.text.TextUtils
import androidx.room.ColumnInfo
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.baidu.fortunecat.modelconst.CARD_IDENTIFY_STATUS_WAITING
import com.baidu.fortunecat.modelconst.CARD_TYPE_IDENTIFY_ARTICLE
import com.baidu.fortunecat.modelconst.CARD_TYPE_IDENTIFY_VIDEO
import com.baidu.fortunecat.modelconst.CARD_TYPE_LIVE_IDENTIFY
import com.baidu.fortunecat.utils.isActiveByVerifyStatus

open class CardEntity : FcObjectEntity() {

    @PrimaryKey(autoGenerate = true)
    var _id: Long? = null

    /**
     * 卡片ID（即卡片CardID）
     */
    @ColumnInfo(name = "cardID")
    var cardID: String? = null

    /**
     * 卡片类型：value:1  表示普通图文卡片    value:2    表示二手物品/入坑物品卡片3  表示提问
     */
    @ColumnInfo(name = "cardType")
    var cardType: Int = 0

    /**
     * 1 - 图片带百科
     * 2 - 提问
     * 3 - 特邀鉴定
     * 4 - 带意向
     * 5 - 我已捡到   原“报警”
     * 6 - 我有问题   原“鉴定”
     * 7 - 我已入坑
     * 8 - 捡到结果
     * 9 - 我想入坑
     * 11- 视频（23码）
     * 12- 直播
     */
    @ColumnInfo(name = "contentType")
    var contentType: Int = 0

    /**
     * 卡片标题
     */
    @ColumnInfo(name = "title")
    var title: String? = null

    /**
     * 卡片正文
     */
    @ColumnInfo(name = "content")
    var content: String? = null

    @ColumnInfo(name = "createDate")
    var createDate: Long = 0

    @ColumnInfo(name = "updateDate")
    var updateDate: Long = 0

    @ColumnInfo(name = "shareNum")
    var shareNum: Int = 0

    @ColumnInfo(name = "likeNum")
    var likeNum: Int = 0

    @ColumnInfo(name = "readNum")
    var readNum: Int = 0

    @ColumnInfo(name = "commentNum")
    var commentNum: Int = 0

    @ColumnInfo(name = "collectedNum")
    var collectedNum: Int = 0

    @ColumnInfo(name = "des")
    var des: String? = null

    @Ignore
    var shareData: ShareEntity? = null

    /**
     * 当前的是否收藏
     */
    @ColumnInfo(name = "isCollected")
    var isCollected: Boolean? = false

    /**
     * 当前的是否点赞
     */
    @ColumnInfo(name = "isLike")
    var isLike: Boolean? = false

    var jumpURL: String? = null

    @ColumnInfo(name = "relatedTopic")
    var relatedTopic: TopicEntity? = null

    /**
     * Starts as an empty list rather than null, so callers can add to it without a null check;
     * Room can store a list like this only through a type converter.
     */
    @ColumnInfo(name = "relatedComment")
    var relatedComment: ArrayList<CommentEntity> = ArrayList()

    var detailPageURL: String? = null

    var pubTime: Long? = null

    @Ignore
    var author: UserEntity? = null

    @Ignore
    var cover: ImageEntity? = null

    /**
     * 版本号
     */
    @ColumnInfo(name = "cardVersion")
    var cardVersion: String = ""

    /**
     * 服务端审核状态
     */
    @ColumnInfo(name = "verifyStatus")
    var verifyStatus: Int = -1

    @ColumnInfo(name = "detailUrl")
    var detailUrl: String = ""

    /*
     * attribute for DB
     */

    @ColumnInfo(name = "source")
    var source: String = ""

    /**
     * 卡片来源页面
     */
    @ColumnInfo(name = "fromPage")
    var fromPage: Int = -1

    /*
     * attribute for UBC
     */

    @Ignore
    var ubcFrom: String = ""

    /**
     * 鉴定结果
     */
    var idResult: IdResultEntity? = null

    var idCate: IdCateEntity? = null

    /**
     * 审核不通过的理由
     */
    var rejectReason: String? = null

    var relatedGoodsCardEntity: GoodsCardEntity? = null

    /**
     * 1鉴定中2完成3审核失败4未读（新）
     */
    var identifyStatus: Int? = null

    /**
     * 卡片草稿name
     */
    @Ignore
    var draftName: String = ""

    @Ignore
    var ubcExtEntity: UbcExtEntity? = null

    /**
     * 是否在点赞的网络请求中
     */
    @Ignore
    var isDoingLikeRequest = false


    @Ignore
    var identifyFrom: Int = 0

    /**
     * 发布鉴定卡片成功后，自动显示鉴宝结果弹框
     */
    @Ignore
    var idResultDialogAutoDisplay = false

    /**
     * Depends only on verifyStatus through the isActiveByVerifyStatus extension, so it is
     * evaluated against the default -1 until the server status is set.
     */
    fun isActive(): Boolean = verifyStatus.isActiveByVerifyStatus()

    // Kotlin callers also read these two as properties.
    @get:JvmName("isActiveValue")
    val isActive: Boolean
        get() = isActive()

    /**
     * This property and the isActive property above get explicit JvmName getters because their
     * default JVM getter names would clash with the isActive() and getIdentifyStatus_2() methods.
     */
    @get:JvmName("identifyStatus2Value")
    val identifyStatus_2: Int
        get() = getIdentifyStatus_2()

    /**
     * 检查是否是一条有效的卡
     * 根据卡的ID 来进行判断
     */
    fun isCardValid(): Boolean {
        // A null or empty ID, or the literal "0", is invalid; for example "0" gives false and "12"
        // gives true.
        return !TextUtils.isEmpty(cardID) && !cardID.equals("0")
    }

    fun isEqual(card: CardEntity): Boolean {
        // Matches only when this card has a non-empty ID equal to the other card's ID and the
        // types agree, so two cards with null IDs never match.
        return !(cardID.isNullOrEmpty()) && cardID.equals(card.cardID) && cardType == card.cardType
    }

    /**
     * contentType 为 6、5、8 的卡片属于鉴定卡片
     */
    fun isIdentifyCard(): Boolean {
        return contentType == CARD_TYPE_IDENTIFY_VIDEO
                || contentType == CARD_TYPE_IDENTIFY_ARTICLE
                || contentType == CARD_TYPE_LIVE_IDENTIFY
    }

    /**
     * Gives -1 for non-identify cards and the waiting status for identify cards that are not
     * active. Otherwise it gives identifyStatus, or waiting when that is null. Example: an
     * inactive identify card with identifyStatus 2 yields waiting, not 2.
     */
    fun getIdentifyStatus_2(): Int {
        if (!isIdentifyCard()) {
            return -1
        }
        if (!isActive()) {
            return CARD_IDENTIFY_STATUS_WAITING
        }
        return identifyStatus ?: CARD_IDENTIFY_STATUS_WAITING
    }
}
