/*
 * Helps turn card JSON into models. getCardModelType picks the Gson target type from a type code,
 * commonDataParse copies the fields every card kind shares into an existing entity, and
 * isActiveByVerifyStatus decides from an audit code whether a card counts as active.
 */
package com.baidu.fortunecat.utils

import com.baidu.fortunecat.deser.JsonUtil
import com.baidu.fortunecat.deser.ModelUtil
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.model.CommentEntity
import com.baidu.fortunecat.model.ForumCardEntity
import com.baidu.fortunecat.model.GoodsCardEntity
import com.baidu.fortunecat.model.ImageEntity
import com.baidu.fortunecat.model.LiveCardEntity
import com.baidu.fortunecat.model.ShareEntity
import com.baidu.fortunecat.model.ThemeCardEntity
import com.baidu.fortunecat.model.TopicEntity
import com.baidu.fortunecat.model.UserEntity
import com.baidu.fortunecat.model.VideoCardEntity
import com.baidu.fortunecat.modelconst.CARD_DELETED
import com.baidu.fortunecat.modelconst.CARD_VERIFY_FAIL
import com.baidu.fortunecat.modelconst.CARD_VERIFY_ING
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

/**
 * 	type	说明
 * int	0	普通图文
 * int	1	视频
 * int	2	直播
 * int	3	商品
 * int	5	图片合集
 */
fun getCardModelType(cardType: Int?): Type {
    // Each anonymous TypeToken subclass keeps its generic type at runtime. Null, 4 and any other
    // unlisted code fall back to the base CardEntity.
    return when (cardType) {
        0 -> object : TypeToken<ForumCardEntity>() {}.type
        1 -> object : TypeToken<VideoCardEntity>() {}.type
        2 -> object : TypeToken<LiveCardEntity>() {}.type
        3 -> object : TypeToken<GoodsCardEntity>() {}.type
        5 -> object : TypeToken<ThemeCardEntity>() {}.type
        else -> object : TypeToken<CardEntity>() {}.type
    }
}

/**
 * Overwrites fields of the given entity in place, so it works for any CardEntity subclass. Nested
 * models are parsed through ModelUtil, and scalar values through JsonUtil.
 */
fun commonDataParse(cardEntity: CardEntity, data: JsonObject) {
    cardEntity.apply {
        cardID = JsonUtil.getString(data, "gem_id")
        contentType = JsonUtil.getInt(data, "gem_type")
        cardVersion = JsonUtil.getString(data, "gem_version")
        title = JsonUtil.getString(data, "title")
        commentNum = JsonUtil.getInt(data, "comment_num")
        relatedComment = ModelUtil.parseModelList(data, "comment_list", CommentEntity::class.java)
        relatedTopic = ModelUtil.parseModel(data, "topic", TopicEntity::class.java)
        likeNum = JsonUtil.getInt(data, "like_num")
        readNum = JsonUtil.getInt(data, "view_num")
        author = ModelUtil.parseModel(data, "author", UserEntity::class.java)
        // Unlike the other int fields, a missing audit_status falls back to 1.
        verifyStatus = JsonUtil.getInt(data, "audit_status", 1)
        detailUrl = JsonUtil.getString(data, "article_page")
        isLike = JsonUtil.getBoolean(data, "is_like")
        createDate = JsonUtil.getLong(data, "pub_time")
        shareData = ModelUtil.parseModel(data, "share", ShareEntity::class.java)
        cover = ModelUtil.parseModel(data, "cover", ImageEntity::class.java)
        source = JsonUtil.getString(data, "gem_from")
    }
}

fun isActiveByVerifyStatus(verifyStatus: Int): Boolean {
    // Only these three statuses mean inactive; every other code, including unknown ones, counts as
    // active.
    return when (verifyStatus) {
        CARD_VERIFY_FAIL, CARD_VERIFY_ING, CARD_DELETED -> false
        else -> true
    }
}
