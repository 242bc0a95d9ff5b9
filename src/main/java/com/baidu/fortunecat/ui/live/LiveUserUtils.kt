/*
 * Reads this app's user and room data out of live-SDK entities, preferring JSON in their ext or
 * extra objects and falling back to the entities' own fields. org.json objects are bridged to Gson
 * through a string round trip, and any parse failure gives null. The current signed-in user is
 * built as a live user from PassportManager, and share content for a room is taken from its ext or
 * assembled from room and host fields.
 */
package com.baidu.fortunecat.ui.live

import com.baidu.fortunecat.model.IdResultEntity
import com.baidu.fortunecat.model.ImageEntity
import com.baidu.fortunecat.model.ShareEntity
import com.baidu.fortunecat.model.UserEntity
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.lemon.live.model.LiveChatMessageEntity
import com.baidu.lemon.live.model.LiveResultMessageEntity
import com.baidu.lemon.live.model.LiveRoomEntity
import com.baidu.lemon.live.model.LiveUserInfoEntity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.json.JSONObject

/**
 * 直播用户的 ext 携带本站的用户信息（buid、nickname、avatar、live_type、appraisal_cate 等），
 * 以下方法从中读取，读不到时退回直播用户自身的字段.
 */
private fun JSONObject.toGson(): JsonObject? =
    try {
        // asJsonObject throws when the parsed value is not an object; the catch turns that and any
        // parse error into null.
        JsonParser.parseString(toString()).asJsonObject
    } catch (e: Exception) {
        null
    }

/**
 * Null when the user, its ext or the Gson conversion is missing.
 */
fun getUserEntity(user: LiveUserInfoEntity?): UserEntity? = user?.ext?.toGson()?.let { UserEntity(it) }

fun getLiveUserNickName(user: LiveUserInfoEntity?): String? {
    user ?: return null
    // optString yields an empty string for a missing key, so the takeIf checks make the chain fall
    // through: ext nickname, then nickName, then userName; e.g. no ext nickname and an empty
    // nickName return userName.
    return user.ext?.optString("nickname")?.takeIf { it.isNotEmpty() }
        ?: user.nickName?.takeIf { it.isNotEmpty() } ?: user.userName
}

fun getLiveUserAvatarUrl(user: LiveUserInfoEntity?): String? {
    user ?: return null
    // Same fallback: the ext avatar unless missing or empty, otherwise the portrait.
    return user.ext?.optString("avatar")?.takeIf { it.isNotEmpty() } ?: user.portrait
}

/**
 * 直播类型：1 知识，2 鉴宝，3 电商；未知为 0.
 */
fun LiveUserInfoEntity.getLiveType(): Int = ext?.optInt("live_type") ?: 0

/**
 * 主播的鉴定范围：各鉴定品类名以顿号相连.
 */
fun getIdentifierRange(user: LiveUserInfoEntity?): String =
    getUserEntity(user)?.appraisalCateList?.joinToString("、") { it.name } ?: ""

/**
 * 排队用户申请鉴定时提交的图片（extra 中的 img）.
 */
fun getApplyInfo(user: LiveUserInfoEntity?): ImageEntity? {
    // optJSONObject gives null when img is absent or not an object.
    val img = user?.extra?.optJSONObject("img") ?: return null
    return ImageEntity().apply {
        // Missing fields become an empty string and 0.
        imageUrl = img.optString("url")
        width = img.optInt("width")
        height = img.optInt("height")
    }
}

fun parseIdentifyResultEntity(entity: LiveResultMessageEntity?): IdResultEntity? {
    val info = entity?.resultInfo ?: return null
    return try {
        // resultInfo must be a JSON object string; anything else yields null.
        IdResultEntity(JsonParser.parseString(info).asJsonObject)
    } catch (e: Exception) {
        null
    }
}

/**
 * 给一组消息标上直播间消息列表的类型（3 用户聊天，0 通知；LiveRoomMessageItemView 按它显示），返回同一列表.
 */
fun <T : LiveChatMessageEntity> setLiveRoomMessageListByType(list: List<T>?, type: Int): List<T>? {
    // Elements are changed in place and the same list is returned.
    list?.forEach { it.msgType = type }
    return list
}

/**
 * 当前登录用户作为直播用户.
 */
fun getCurrentLiveUser(): LiveUserInfoEntity =
    LiveUserInfoEntity(
        PassportManager.getPassportUid()?.toLongOrNull() ?: 0L,
        PassportManager.getUserName(),
        PassportManager.getNickName(),
        PassportManager.getPortraitUrl()
    )

/**
 * 直播间分享内容：直播间 ext 中的 share，没有时用主播昵称、封面和分享地址拼成.
 */
fun getShareData(host: LiveUserInfoEntity?, room: LiveRoomEntity?): ShareEntity? {
    room ?: return null
    // A share object in room ext wins; otherwise title, host nickname, share URL and cover are
    // used, with null strings turned into empty ones.
    room.ext?.optJSONObject("share")?.toGson()?.let { return ShareEntity(it) }
    return ShareEntity().apply {
        title = room.title ?: ""
        content = getLiveUserNickName(host) ?: ""
        url = room.shareUrl ?: ""
        image = ImageEntity().apply { imageUrl = room.cover }
    }
}
