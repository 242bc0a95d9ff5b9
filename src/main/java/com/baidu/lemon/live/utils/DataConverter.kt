/*
 * Converts the live SDK's data objects, IM chat messages and JSON payloads into the app's own
 * Live* entities, and turns a few app entities back into SDK types. The user converters share one
 * portrait rule and, in most cases, one numeric-id rule. Each chat-message converter builds its
 * sender through alaUserData2LiveUserEntity inside a try that turns any exception into null.
 * AlaLiveData is the one shared state: the person and show converters fill it in place, and
 * checkSaveCurLiveShowData later reads it back to patch show data that arrives without its room.
 * Apart from writing into the objects passed in, no function keeps state.
 */
package com.baidu.lemon.live.utils

import android.text.TextUtils

import com.baidu.fortunecat.model.CouponEntity
import com.baidu.fortunecat.model.GoodsCardEntity
import com.baidu.fortunecat.model.ImageEntity
import com.baidu.lemon.live.model.AlaLiveData
import com.baidu.lemon.live.model.LiveAccountEntity
import com.baidu.lemon.live.model.LiveAdminAltMessageEntity
import com.baidu.lemon.live.model.LiveApplyStatusMessageEntity
import com.baidu.lemon.live.model.LiveBanIMMessageEntity
import com.baidu.lemon.live.model.LiveBuyGoodsMessageEntity
import com.baidu.lemon.live.model.LiveChatApplyMessageEntity
import com.baidu.lemon.live.model.LiveChatMessageEntity
import com.baidu.lemon.live.model.LiveCouponMessageEntity
import com.baidu.lemon.live.model.LiveCouponReceivedMessageEntity
import com.baidu.lemon.live.model.LiveEnterRoomMessageEntity
import com.baidu.lemon.live.model.LiveExtMessageEntity
import com.baidu.lemon.live.model.LiveGoodsCountChangedMessageEntity
import com.baidu.lemon.live.model.LiveGoodsMessageEntity
import com.baidu.lemon.live.model.LiveGoodsTopMessageEntity
import com.baidu.lemon.live.model.LiveHostBackStageMessageEntity
import com.baidu.lemon.live.model.LiveLocationEntity
import com.baidu.lemon.live.model.LiveNetStatusMessageEntity
import com.baidu.lemon.live.model.LiveNoticeMessageEntity
import com.baidu.lemon.live.model.LivePageInfo
import com.baidu.lemon.live.model.LivePersonUserEntity
import com.baidu.lemon.live.model.LivePraiseMessageEntity
import com.baidu.lemon.live.model.LiveRelationEntity
import com.baidu.lemon.live.model.LiveRoomEntity
import com.baidu.lemon.live.model.LiveShareMessageEntity
import com.baidu.lemon.live.model.LiveUserInfoEntity
import com.baidu.lemon.live.model.LiveUserLocationEntity
import com.baidu.lemon.live.model.LiveVideoChatMessageEntity
import com.baidu.lemon.live.model.LiveWaitInfoEntity
import com.baidu.lemon.live.model.LiveWarnHostMessageEntity
import com.baidu.lemon.live.model.LiveWechatMessageEntity
import com.baidu.lemon.live.model.WaitStatus
import com.baidu.live.data.ALAUserData
import com.baidu.live.data.AlaLiveAudienceListData
import com.baidu.live.data.AlaLiveFeedData
import com.baidu.live.data.AlaLiveFeedListData
import com.baidu.live.data.AlaLiveInfoData
import com.baidu.live.data.AlaLivePersonData
import com.baidu.live.data.AlaLiveShowData
import com.baidu.live.data.AlaLiveStreamSessionInfo
import com.baidu.live.data.AlaLiveUserInfoData
import com.baidu.live.data.AlaLocationData
import com.baidu.live.data.AlaRelationData
import com.baidu.live.data.AlaUserInfoData
import com.baidu.live.data.PersonUserData
import com.baidu.live.im.data.ChatMessage
import com.baidu.live.persencenter.data.AlaAdminUserData
import com.baidu.live.persencenter.data.AlaForbiddenUserData
import com.baidu.live.tbadk.location.LocationInfo
import com.baidu.live.videochat.data.QueueLiveUserInfo
import com.baidu.live.videochat.data.QueueWaitInfo
import com.baidu.tieba.sdk.data.AccountInfo

import org.json.JSONException
import org.json.JSONObject

/**
 * Null input gives null. An empty or null userId maps to 0L; any other value goes through toLong.
 * A portrait that starts with "http", in any letter case, is kept as it is. Otherwise it is
 * appended to a fixed portrait host prefix, so "abc" becomes prefix + "abc" and a null portrait
 * yields the bare prefix. The boolean slot is false here, while the admin converter below passes
 * true in the same position.
 */
fun alaForbiddenUserData2LiveUserEntity(data: AlaForbiddenUserData?): LiveUserInfoEntity? {
    data ?: return null

    return LiveUserInfoEntity(
        if(data.userId.isNullOrEmpty()) 0L else data.userId.toLong(),
        data.userName,
        data.userNameShow,
        if(data.portrait?.toLowerCase()?.startsWith("http") == true) data.portrait else ("https://himg.baidu.com/sys/portraitn/item/${data.portrait ?: ""}"),
        null,
        null, null, 0, 0L,
        false,0, data.extraUserInfo)
}

/**
 * Same mapping as the forbidden-user converter, except the boolean slot is always true. That is
 * the slot the other user converters fill from their admin field (is_live_admin == 1 or isAdmin ==
 * 1).
 */
fun alaAdminUserData2LiveUserEntity(data: AlaAdminUserData?): LiveUserInfoEntity? {
    data ?: return null

    return LiveUserInfoEntity(
        if(data.userId.isNullOrEmpty()) 0L else data.userId.toLong(),
        data.userName,
        data.userNameShow,
        if(data.portrait?.toLowerCase()?.startsWith("http") == true) data.portrait else ("https://himg.baidu.com/sys/portraitn/item/${data.portrait ?: ""}"),
        null,
        null, null, 0, 0L,
        true,0,data.extraUserInfo)
}

/**
 * Fills liveData in place when one is given, so a caller holding that AlaLiveData sees the new
 * ids; only a null liveData leads to a fresh instance. Each field is overwritten even when the
 * source is missing, so a null mLiveInfo sets liveId, roomId and chatMCastId to null. praiseCount
 * is left untouched here, unlike in the show-data variant.
 */
fun alaLivePersonData2AlaLiveData(data: AlaLivePersonData?, liveData: AlaLiveData?): AlaLiveData? {
    data?:return null
    var alaLiveData = liveData
    if(alaLiveData == null) {
        alaLiveData = AlaLiveData()
    }
    alaLiveData.liveId = data.mLiveInfo?.liveID;
    alaLiveData.roomId = data.mLiveInfo?.room_id;
    alaLiveData.chatMCastId = data.mLiveInfo?.mCastIds?.chatMCastId;
    alaLiveData.loginUserId = data.mUserData?.userId
    return alaLiveData
}

/**
 * Same in-place update as the person-data variant, but the login user comes from mLoginUserInfo.
 * praiseCount is also set from zanCount, falling back to 0 when mLiveInfo is null.
 * checkSaveCurLiveShowData later relies on these stored ids and on praiseCount.
 */
fun alaLiveShowData2AlaLiveData(data: AlaLiveShowData?, liveData: AlaLiveData?): AlaLiveData? {
    data?:return null
    var alaLiveData = liveData
    if(alaLiveData == null) {
        alaLiveData = AlaLiveData()
    }
    alaLiveData.liveId = data.mLiveInfo?.liveID;
    alaLiveData.roomId = data.mLiveInfo?.room_id;
    alaLiveData.chatMCastId = data.mLiveInfo?.mCastIds?.chatMCastId;
    alaLiveData.loginUserId = data.mLoginUserInfo?.userId
    alaLiveData.praiseCount = data.mLiveInfo?.zanCount?:0
    return alaLiveData
}

/**
 * Pairs the login user with the show data's relation and location records, the same records
 * alaLiveShowData2LiveUserEntity pairs with mUserInfo.
 */
fun alaLiveShowData2CurLoginUserEntity(data: AlaLiveShowData?): LiveUserInfoEntity? {
    data?: return null

    return alaLiveUserInfoData2LiveUserEntity(data.mLoginUserInfo, data.mRelationInfo, data.mLocationInfo)
}

/**
 * Unlike the forbidden and admin converters, user_id is checked with isDigitsOnly first, so "12a"
 * or "-5" map to 0L instead of reaching toLong. Relation and location default to null and then
 * stay null in the entity, because their converters return null for null input. The admin flag is
 * true only when is_live_admin equals 1.
 */
fun alaUserInfoData2LiveUserEntity(data: AlaUserInfoData?,
                                   relation: AlaRelationData? = null,
                                   location: AlaLocationData? = null): LiveUserInfoEntity? {
    data?: return null

    return LiveUserInfoEntity(
        if(data.user_id.isNullOrEmpty()) 0L else if(TextUtils.isDigitsOnly(data.user_id)) data.user_id.toLong() else 0L,
        data.user_name,
        data.user_nickname,
        if(data.portrait?.toLowerCase()?.startsWith("http") == true) data.portrait else ("https://himg.baidu.com/sys/portraitn/item/${data.portrait ?: ""}"),
        data.extraUserInfo,
        alaRelationData2LiveRelationEntity(relation), alaLocationData2LivePersonLocationEntity(location), data.fans_count,data.follow_count,
        data.is_live_admin == 1,
        0,null)
}

/**
 * userId is already numeric here and is passed through unchanged. The portrait rule and the
 * relation and location conversion match alaUserInfoData2LiveUserEntity. The audience-list and
 * show-data converters below call it.
 */
fun alaLiveUserInfoData2LiveUserEntity(data: AlaLiveUserInfoData?,
                                       relation: AlaRelationData? = null,
                                       location: AlaLocationData? = null): LiveUserInfoEntity? {
    data?: return null

    return LiveUserInfoEntity(
        data.userId,
        data.userName,
        data.nickName,
        if(data.portrait?.toLowerCase()?.startsWith("http") == true) data.portrait else ("https://himg.baidu.com/sys/portraitn/item/${data.portrait ?: ""}"),
        data.extraUserInfo,
        alaRelationData2LiveRelationEntity(relation), alaLocationData2LivePersonLocationEntity(location), data.fansCount,data.followCount,
        data.isAdmin == 1,
        0,null)
}

/**
 * Every chat-message converter below uses this to build the sender. Empty, null or non-digit ids
 * give 0L. Counts, relation and location are left empty and the admin flag is false, since none of
 * them are read from ALAUserData here.
 */
fun alaUserData2LiveUserEntity(data: ALAUserData?): LiveUserInfoEntity? {
    data?: return null
    return LiveUserInfoEntity(
        if(data.userId.isNullOrEmpty()) 0L else if(TextUtils.isDigitsOnly(data.userId) && data.userId.isNotEmpty()) data.userId.toLong() else 0L,
        data.userName,
        data.getNameShow(),
        if(data.portrait?.toLowerCase()?.startsWith("http") == true) data.portrait else ("https://himg.baidu.com/sys/portraitn/item/${data.portrait ?: ""}"),
        data.extraUserInfo,
        null,null, 0,0L,
        false,
        0, null)
}

/**
 * Field-by-field copy. Null in gives null out, which is how the user converters leave the relation
 * unset.
 */
fun alaRelationData2LiveRelationEntity(data: AlaRelationData?): LiveRelationEntity? {
    data ?: return null

    return LiveRelationEntity(data.userId,
        data.toUserId,
        data.followStatus,
        data.pushSwitch,
        data.likeDegree,
        data.dislikeDegree,
        data.intimacyDegree,
        data.maskStatus,
        data.updateTime,
        data.createTime
    )
}


/**
 * Copies location, longitude, latitude and distance in that constructor order; null in gives null
 * out.
 */
fun alaLocationData2LivePersonLocationEntity(data: AlaLocationData?): LiveUserLocationEntity? {
    data ?: return null

    return LiveUserLocationEntity(
        data.location,
        data.lng,
        data.lat,
        data.distance
    )
}

/**
 * Each chat converter wraps construction in a try that catches every Throwable and returns null. A
 * failure in the sender conversion, or in any JSON access in the variants below, therefore yields
 * null instead of propagating. Callers must handle a null message entity.
 */
fun alaChatMessage2WechatMessage(msg: ChatMessage): LiveWechatMessageEntity? {
    try {
        return LiveWechatMessageEntity(msg.msgType, alaUserData2LiveUserEntity(msg.userInfo))
    } catch (tr: Throwable) {
    }
    return null
}

/**
 * Same shape as the wechat converter: the message type plus the converted sender, or null on any
 * exception.
 */
fun alaChatMessage2EnterRoomMessage(msg: ChatMessage): LiveEnterRoomMessageEntity? {
    try {
        return LiveEnterRoomMessageEntity(msg.msgType, alaUserData2LiveUserEntity(msg.userInfo))
    } catch (tr: Throwable) {
    }
    return null
}

fun alaChatMessage2PraiseMessage(msg: ChatMessage): LivePraiseMessageEntity? {
    try {
        return LivePraiseMessageEntity(msg.msgType, alaUserData2LiveUserEntity(msg.userInfo))
    } catch (tr: Throwable) {
    }
    return null
}

fun alaChatMessage2ShareMessage(msg: ChatMessage): LiveShareMessageEntity? {
    try {
        return LiveShareMessageEntity(msg.msgType, alaUserData2LiveUserEntity(msg.userInfo))
    } catch (tr: Throwable) {
    }
    return null
}

fun alaChatMessage2VideoChatMessage(msg: ChatMessage): LiveVideoChatMessageEntity? {
    try {
        return LiveVideoChatMessageEntity(msg.msgType, alaUserData2LiveUserEntity(msg.userInfo))
    } catch (tr: Throwable) {
    }
    return null
}

/**
 * ext defaults to null and is handed to the entity without being read, so its fields are
 * interpreted only by whoever consumes the entity.
 */
fun alaChatMessage2ExtMessage(msg: ChatMessage, ext: JSONObject? = null): LiveExtMessageEntity? {
    try {
        return LiveExtMessageEntity(msg.msgType, alaUserData2LiveUserEntity(msg.userInfo), ext)
    } catch (tr: Throwable) {
    }
    return null
}

/**
 * Carries msg.content as the chat text; no trimming or empty check happens here.
 */
fun alaChatMessage2LiveChatMessage(msg: ChatMessage): LiveChatMessageEntity? {
    try {

        return LiveChatMessageEntity(msg.msgType, alaUserData2LiveUserEntity(msg.userInfo), msg.content)
    } catch (tr: Throwable) {
    }
    return null
}

/**
 * json is the message payload. optString and optInt do not throw on missing keys but give "" and
 * 0, so an absent "opt_type" produces 0, not an error.
 */
fun alaChatMessage2LiveAdminAltMessageEntity(msg: ChatMessage, json: JSONObject): LiveAdminAltMessageEntity? {
    try {
        val user = alaUserData2LiveUserEntity(msg.userInfo)
        val text = json.optString("text")
        val opt_type = json.optInt("opt_type")
        return LiveAdminAltMessageEntity(msg.msgType, user, opt_type, text)
    } catch (tr: Throwable) {
    }
    return null
}

/**
 * A missing "text" key yields an empty string, not null.
 */
fun alaChatMessage2LiveBanIMMessageEntity(msg: ChatMessage, json: JSONObject): LiveBanIMMessageEntity? {
    try {
        val user = alaUserData2LiveUserEntity(msg.userInfo)
        val text = json.optString("text")
        return LiveBanIMMessageEntity(msg.msgType, user, text)
    } catch (tr: Throwable) {
    }
    return null
}

/**
 * Reads the goods fields from the nested "ext_data" object, whose keys match those written by
 * goods2MsgExt. If "ext_data" is absent, optJSONObject returns null, the next call on it throws,
 * and the catch returns null for the whole message.
 */
fun alaChatMessage2LiveBuyGoodsMessageEntity(msg: ChatMessage, json: JSONObject): LiveBuyGoodsMessageEntity? {
    try {
        val user = alaUserData2LiveUserEntity(msg.userInfo)
        val dataJson = json.optJSONObject("ext_data")
        return LiveBuyGoodsMessageEntity(
            msg.msgType, user, dataJson.optString("goods_id"),
            dataJson.optString("goods_title"),
            dataJson.optString("goods_icon")
        )
    } catch (tr: Throwable) {
    }
    return null
}

/**
 * A missing "text" or "backstage_type" falls back to "" or 0.
 */
fun alaChatMessage2LiveHostBackStageMessageEntity(msg: ChatMessage, json: JSONObject): LiveHostBackStageMessageEntity? {
    try {
        val user = alaUserData2LiveUserEntity(msg.userInfo)
        val text = json.optString("text")
        val backstage_type = json.optInt("backstage_type")
        return LiveHostBackStageMessageEntity(msg.msgType, user, text, backstage_type)
    } catch (tr: Throwable) {
    }
    return null
}

/**
 * A missing "net_status" falls back to 0, which the entity cannot tell apart from an explicit 0.
 */
fun alaChatMessage2LiveNetStatusMessageEntity(msg: ChatMessage, json: JSONObject): LiveNetStatusMessageEntity? {
    try {
        val user = alaUserData2LiveUserEntity(msg.userInfo)
        val net_status = json.optInt("net_status")
        return LiveNetStatusMessageEntity(msg.msgType, user, net_status)
    } catch (tr: Throwable) {
    }
    return null
}

/**
 * Passes both msg.content and msg.link through unchanged.
 */
fun alaChatMessage2LiveNoticeMessage(msg: ChatMessage): LiveNoticeMessageEntity? {
    try {
        return LiveNoticeMessageEntity(msg.msgType, alaUserData2LiveUserEntity(msg.userInfo), msg.content, msg.link)
    } catch (tr: Throwable) {
    }
    return null
}

/**
 * Same text extraction as the ban message; the text is "" when the key is missing.
 */
fun alaChatMessage2LiveWarnHostMessageEntity(msg: ChatMessage, json: JSONObject): LiveWarnHostMessageEntity? {
    try {
        val user = alaUserData2LiveUserEntity(msg.userInfo)
        val text = json.optString("text")
        return LiveWarnHostMessageEntity(msg.msgType, user, text)
    } catch (tr: Throwable) {
    }
    return null
}


/**
 * The viewed user gets relation and location attached, while the login user is converted without
 * them. is_block and is_chat_block each split into two booleans. A value of 1 sets the first, 2
 * sets the second, and any other value, including a missing user_info, leaves both false.
 */
fun personUserData2LivePersonUserEntity(data: PersonUserData?): LivePersonUserEntity? {
    data?: return null

    return LivePersonUserEntity(alaUserInfoData2LiveUserEntity(data?.user_info, data?.relation_info, data?.location_info),
        alaUserInfoData2LiveUserEntity(data?.login_user_info),
        data.user_info?.is_block == 1, data.user_info?.is_block == 2, data.user_info?.is_chat_block == 1, data.user_info?.is_chat_block == 2)

}

/**
 * Straight copy into a new AccountInfo; no field is checked or given a default.
 */
fun liveAccountEntity2AccountInfo(src: LiveAccountEntity): AccountInfo {
    val dst = AccountInfo()
    dst.bduss = src.bduss
    dst.nickName = src.nickName
    dst.portrait = src.portrait
    dst.sex = src.sex
    dst.userId = src.userId
    dst.userName = src.userName

    return dst
}

/**
 * Builds the ext object that alaChatMessage2LiveBuyGoodsMessageEntity later reads back under
 * "ext_data", using the same three keys.
 */
@Throws(JSONException::class)
fun goods2MsgExt(goodsId: String,
                 goodsTitle: String,
                 goodsIcon: String): JSONObject {

    val ext = JSONObject()
    ext.put("goods_id", goodsId)
    ext.put("goods_title", goodsTitle)
    ext.put("goods_icon", goodsIcon)

    return ext
}

/**
 * An unknown or null contentType maps to NONE. The user has id -1L and no nickname, because only
 * user_name and portrait are read from the payload; a null jsonObject leaves both of them null.
 */
fun alaQueueChanged2LiveChatApplyMessageEntity(contentType: String?, jsonObject: JSONObject?): LiveChatApplyMessageEntity {
    val type =
        when(contentType) {
            MSG_CONTENT_TYPE_QUEUE_ADD -> LiveChatApplyMessageEntity.StatusType.APPLY
            MSG_CONTENT_TYPE_QUEUE_RUN -> LiveChatApplyMessageEntity.StatusType.RUNNING
            MSG_CONTENT_TYPE_QUEUE_END -> LiveChatApplyMessageEntity.StatusType.FINISHED
            else -> LiveChatApplyMessageEntity.StatusType.NONE
    }
    val liveUser = LiveUserInfoEntity(-1L, jsonObject?.optString("user_name"), null, jsonObject?.optString("portrait"), null, null, null, 0, 0L, false,0,null)

    return LiveChatApplyMessageEntity(type, liveUser)
}

/**
 * Keeps uid, userName, userExtra, rank and extra from the queue entry; no nickname or portrait is
 * set.
 */
fun alaQueueLiveUserInfo2LiveUserEntity(data: QueueLiveUserInfo?): LiveUserInfoEntity? {
    data?: return null

    return LiveUserInfoEntity(
        data.uid, data.userName, null, null, data.userExtra,
        null, null, 0, 0L, false,data.rank, data.extra)
}

/**
 * Always returns an entity in WAITING state. Each number is read as a string and then parsed, so
 * both 3 and "3" give 3. A missing key gives "", and a value such as "3.5" also fails to parse;
 * both fall back to 0.
 */
fun parseWaitInfoEntityFromJson(jsonObject: JSONObject?): LiveWaitInfoEntity {
    val liveWaitInfo = LiveWaitInfoEntity()
    liveWaitInfo.status = WaitStatus.WAITING
    liveWaitInfo.rank = jsonObject?.optString("rank")?.toIntOrNull()?:0
    liveWaitInfo.queueFrontNum = jsonObject?.optString("queue_front_num")?.toIntOrNull()?:0
    liveWaitInfo.needTimeMinute = jsonObject?.optString("need_time")?.toLongOrNull()?:0L
    return liveWaitInfo
}

/**
 * Always returns a non-null entity; a null waitingInfo gives a fresh entity with its default
 * fields. Status 0, 1 and 2 map to WAITING, REFUSED and CANCELED. Any other code leaves status at
 * the entity's default, while the message, rank, wait time and queue position are still copied.
 */
fun alaQueueWaitInfo2LiveWaitInfoEntity(waitingInfo: QueueWaitInfo?): LiveWaitInfoEntity? {
    val info = LiveWaitInfoEntity()
    if (waitingInfo != null) {
        when (waitingInfo.status) {
            0 -> {
                info.status = WaitStatus.WAITING
            }
            1 -> {
                info.status = WaitStatus.REFUSED
            }
            2 -> {
                info.status = WaitStatus.CANCELED
            }
        }
        info.statusMsg = waitingInfo.status_text
        info.rank = waitingInfo.rank
        info.needTimeMinute = waitingInfo.needTimeMinute
        info.queueFrontNum = waitingInfo.queueFrontNum
    }
    return info
}

/**
 * status is null when jsonObject is null, so the comparison is false and applying counts as
 * disabled. A missing "status" key gives 0 through optInt. The first two constructor arguments are
 * fixed at 0 and "".
 */
fun alaQueueApplyStatus2LiveApplyStatusMessageEntity(jsonObject: JSONObject?): LiveApplyStatusMessageEntity {
    val status = jsonObject?.optInt("status")

    return LiveApplyStatusMessageEntity(0, "", status == VIDEO_CHAT_QUEUE_APPLY_ENABLE)
}

/**
 * Only the user name is taken; a null jsonObject leaves it null.
 */
fun alaCouponInfo2LiveCouponReceivedMessageEntity(jsonObject: JSONObject?): LiveCouponReceivedMessageEntity {

    return LiveCouponReceivedMessageEntity().apply {
        this.username = jsonObject?.optString("user_name")
    }
}

/**
 * couponId has no fallback, so it is null only when jsonObject is null; a missing key gives 0.
 * planTime and couponType fall back to 0 in both cases.
 */
fun alaCouponInfo2LiveCouponMessageEntity(jsonObject: JSONObject?): LiveCouponMessageEntity {
    val couponEntity = CouponEntity()
    couponEntity.couponId = jsonObject?.optLong("coupon_id")
    couponEntity.planTime = jsonObject?.optLong("plan_time") ?: 0L
    couponEntity.couponType = jsonObject?.optInt("coupon_type") ?: 0
    return LiveCouponMessageEntity(couponEntity)
}

/**
 * price is divided by 100.0, so 1999 becomes 19.99 and a missing price becomes 0.0. A missing
 * "cover" object still produces an ImageEntity, with a null url and a width and height of 0.
 */
fun alaGoodsTopInfo2LiveGoodsTopMessageEntity(jsonObject: JSONObject?): LiveGoodsTopMessageEntity {

    val goodsCardEntity = GoodsCardEntity()
    goodsCardEntity.skuId = jsonObject?.optString("sku_id")
    goodsCardEntity.finalPrice = (jsonObject?.optLong("price") ?: 0L) / 100.0
    goodsCardEntity.title = jsonObject?.optString("title")
    val imageEntity = ImageEntity()
    val coverJson = jsonObject?.optJSONObject("cover")
    imageEntity.imageUrl = coverJson?.optString("url")
    imageEntity.width = coverJson?.optInt("width") ?: 0
    imageEntity.height = coverJson?.optInt("height") ?: 0

    goodsCardEntity.cover = imageEntity

    return LiveGoodsTopMessageEntity(goodsCardEntity)
}

/**
 * A missing key and a null jsonObject both give a count of 0.
 */
fun alaGoodsCountInfo2LiveGoodsCountChangedMessageEntity(jsonObject: JSONObject?): LiveGoodsCountChangedMessageEntity {
    return LiveGoodsCountChangedMessageEntity(jsonObject?.optLong("count", 0L) ?: 0L)
}

/**
 * Same shape as the queue converter: contentType picks the status (NONE when unknown or null), and
 * the user carries only user_name with id -1L.
 */
fun alaGoodsInfo2LiveGoodsMessageEntity(contentType: String?, jsonObject: JSONObject?): LiveGoodsMessageEntity {

    val type = when(contentType) {
        MSG_CONTENT_TYPE_GOODS_ORDER -> LiveGoodsMessageEntity.StatusType.ORDER
        MSG_CONTENT_TYPE_GOODS_PAY -> LiveGoodsMessageEntity.StatusType.PAY
        MSG_CONTENT_TYPE_GOODS_DETAIL -> LiveGoodsMessageEntity.StatusType.DETAIL
        else -> LiveGoodsMessageEntity.StatusType.NONE
    }

    val liveUserInfo = LiveUserInfoEntity(-1L, jsonObject?.optString("user_name"), null, null, null, null, null, 0, 0L, false, 0, null)

    return LiveGoodsMessageEntity(type, liveUserInfo)
}

/**
 * Field copy into the SDK's LocationInfo; null in gives null out.
 */
fun liveLocationEntity2LocationInfo(src: LiveLocationEntity?): LocationInfo? {
    if(src == null) {
        return null
    }

    val dstLocationInfo = LocationInfo()
    dstLocationInfo.city = src.city
    dstLocationInfo.cityCode = src.cityCode
    dstLocationInfo.county = src.county
    dstLocationInfo.latitude = src.latitude
    dstLocationInfo.longitude = src.longitude
    dstLocationInfo.prov = src.prov
    dstLocationInfo.street = src.street
    return dstLocationInfo
}

/**
 * A null list gives null, while an empty list gives a result with an empty mLiveFeedList. Entries
 * keep their order. Missing ids become 0L in mLiveInfo, but mRoomId becomes null when roomId is
 * null, so the two room fields differ for such an entry.
 */
fun liveList2AlaLiveFeedListData(src: List<LivePageInfo>?): AlaLiveFeedListData? {
    src ?: return null
    val data = AlaLiveFeedListData().apply {
        this.mLiveFeedList = ArrayList()
    }
    src.forEach {
        val liveFeedData = AlaLiveFeedData().apply {
            this.mLiveInfo = AlaLiveInfoData()
            this.mRoomId = it.roomId?.toString()
            this.mLiveInfo.live_id = it.liveId?:0L
            this.mLiveInfo.room_id = it.roomId?:0L
            this.mLiveInfo.user_id = it.userId?:0L
            this.mLiveInfo.cover = it.cover
            this.mLiveInfo.session_info = AlaLiveStreamSessionInfo().apply {
                this.mSessionId = it.sessionId
                this.rtmpUrl = it.rtmpUrl
                this.flvUrl = it.flvUrl
                this.hlsUrl = it.hlsUrl
            }
        }

        data.mLiveFeedList.add(liveFeedData)
    }

    return data
}

/**
 * The join count passed on adds ai_robot_num to joinCount, so 120 joined plus 30 robots gives 150.
 * The other fields are copied as they are.
 */
fun alaLiveInfoData2LiveRoomEntity(data: AlaLiveInfoData?): LiveRoomEntity? {
    data?: return null

    return LiveRoomEntity(data.liveID, data.room_id, data.liveTitle, data.cover,
        data.play_count, data.zanCount, data.liveDuration,
        data.joinCount + data.ai_robot_num, data.chat_count, data.live_status,
        data.close_type, data.closeReason, data.share_url, data.extraLiveInfo)
}

/**
 * Null data or a null list gives null, and an empty list gives an empty result. Entries whose
 * mUserInfo is null are dropped, because the user converter returns null for them.
 */
fun alaLiveAudienceListData2LiveUserList(data: AlaLiveAudienceListData?): List<LiveUserInfoEntity>? {
    data?: return null

    val list = data.list?:return null

    val usersList= ArrayList<LiveUserInfoEntity>()

    list.forEach {
        val liveUser = alaLiveUserInfoData2LiveUserEntity(it.mUserInfo, it.mRelationInfo, it.mLocationInfo)

        if(liveUser != null) {
            usersList.add(liveUser)
        }
    }

    return usersList
}

/**
 * Uses the shown user (mUserInfo), not the login user that alaLiveShowData2CurLoginUserEntity
 * uses.
 */
fun alaLiveShowData2LiveUserEntity(data: AlaLiveShowData?): LiveUserInfoEntity? {
    data?: return null

    return alaLiveUserInfoData2LiveUserEntity(data.mUserInfo, data.mRelationInfo, data.mLocationInfo)
}

/**
 * Delegates to alaLiveInfoData2LiveRoomEntity, so a null mLiveInfo yields null.
 */
fun alaLiveShowData2LiveRoomEntity(data: AlaLiveShowData?): LiveRoomEntity? {
    data?: return null

    return alaLiveInfoData2LiveRoomEntity(data.mLiveInfo)
}

/**
 * The live SDK's show data can come without the room it belongs to (the end of a live): it then
 * takes the ids and the praise count of the room that was shown, as [liveData] kept them.
 */
fun checkSaveCurLiveShowData(data: AlaLiveShowData?, liveData: AlaLiveData?) {
    // Nothing happens unless both the show data's live info and a stored AlaLiveData are present.
    val info = data?.mLiveInfo ?: return
    liveData ?: return
    // sameRoom must be decided before room_id is filled in below. A room_id of 0 counts as the
    // same room, since it is about to take liveData's id. Example: show room 0 and stored room 55
    // give true, and room_id becomes 55; show room 77 and stored room 55 give false.
    val sameRoom = info.room_id == 0L || info.room_id == liveData.roomId
    // Only zero ids are replaced, so an id the show data already carries is never overwritten.
    if (info.live_id == 0L) {
        info.live_id = liveData.liveId ?: 0L
    }
    if (info.room_id == 0L) {
        info.room_id = liveData.roomId ?: 0L
    }
    // Taking the maximum keeps the praise count from going backwards. With a zanCount of 40 and a
    // stored praiseCount of 52, the show data ends with 52.
    if (sameRoom) {
        info.zanCount = Math.max(info.zanCount, liveData.praiseCount)
    }
}
