/*
 * Shared helpers for feed card templates: a like animation, text that hides itself when empty,
 * builders of the JSON "ext" strings used for UBC logging on each tab, and a like request with
 * immediate local update. Each ext builder returns "" for a null entity. Otherwise it writes "pn"
 * and "index" plus one id key, chosen by the card's content type. doFeedLikeRequest issues the
 * request, updates the entity's like flag and count at once, and broadcasts the new state on
 * EventBus. isDoingLikeRequest makes later calls return early until a request callback clears it.
 */
package com.baidu.fortunecat.ui.templates

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqLikeOpt
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.model.LiveCardEntity
import com.baidu.fortunecat.modelconst.CARD_TYPE_LIVE
import com.baidu.fortunecat.utils.extensions.imageResource
import com.baidu.searchbox.FunctionBarLikeEvent

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

fun likeAnimation(v: ImageView?, likedImageResId: Int) {
    // A null view is ignored silently.
    v ?: return
    // The liked icon is set before the shake starts, so the animation plays on the new image.
    v.imageResource = likedImageResId
    v.startAnimation(AnimationUtils.loadAnimation(v.context, R.anim.like_checkshake))

}

/**
 * 处理文字内容为空的逻辑，隐藏布局
 */
fun setAutoHideContent(v: TextView?, rawContent: String?) {
    // Trimming first means whitespace-only text counts as empty: "  " becomes "" and the view is
    // hidden.
    val content = rawContent?.trim()
    v?.text = content
    if (content.isNullOrEmpty()) v?.visibility = View.GONE
    else v?.visibility = View.VISIBLE
}

fun getUBCExtStringForAppraisalTab(entity: CardEntity?): String {
    if (entity == null) return ""
    var result = ""
    // Cards that are not identify cards get "" rather than "{}", even when the entity is non-null.
    if (entity.isIdentifyCard()) {
        val extJsonObj = JSONObject()
        // Missing ubc ext fields are written as "" so every key is always present for identify
        // cards.
        extJsonObj.put("pn", entity.ubcExtEntity?.pn ?: "")
        extJsonObj.put("index", entity.ubcExtEntity?.index ?: "")
        extJsonObj.put("contentid", entity.cardID)
        extJsonObj.put("catetab", entity.ubcExtEntity?.cateTab ?: "")
        result = extJsonObj.toString()
    }

    return result
}

fun getUBCExtStringForAttention(entity: CardEntity?, position: Int? = null): String {
    if (entity == null) return ""
    val extJsonObj = JSONObject()
    extJsonObj.put("pn", "")
    // A null position is written as "" rather than left out.
    extJsonObj.put("index", position ?: "")

    // 10: live card
    if (entity.contentType == CARD_TYPE_LIVE) {
        // Live cards log liveScheme under "liveid". If the entity is not a LiveCardEntity, the
        // value is null, and org.json's put with null removes the key instead of storing it.
        extJsonObj.put("liveid", (entity as? LiveCardEntity)?.liveScheme)
    } else {
        extJsonObj.put("contentid", entity.cardID)
    }
    return extJsonObj.toString()
}

fun getUBCExtStringForDiscover(entity: CardEntity?, position: Int? = null): String {
    if (entity == null) return ""
    val extJsonObj = JSONObject()
    extJsonObj.put("pn", "")
    extJsonObj.put("index", position ?: "")
    // 7: topic card, 10: live card
    when (entity.contentType) {
        10 -> extJsonObj.put("liveid", (entity as? LiveCardEntity)?.liveScheme)
        // Topic cards log their cardID under "topicid" rather than "contentid".
        7 -> extJsonObj.put("topicid", entity.cardID)
        else -> extJsonObj.put("contentid", entity.cardID)
    }
    return extJsonObj.toString()
}

fun getUBCExtStringForLiveMaster(entity: CardEntity?, position: Int? = null): String {
    if (entity == null) return ""
    // Any entity that is not a LiveCardEntity yields "", so this builder only logs live cards.
    return (entity as? LiveCardEntity)?.run {
        val extJsonObj = JSONObject()
        extJsonObj.put("pn", "")
        extJsonObj.put("index", position ?: "")
        extJsonObj.put("liveid", liveScheme)
        extJsonObj.toString()
    } ?: ""
}

/**
 * 请求点赞接口
 * @param entity 卡片实体
 */
fun doFeedLikeRequest(entity: CardEntity?, targetOperation: Boolean) {
    entity ?: return
    // Repeated taps while a request is in flight are dropped.
    if (entity.isDoingLikeRequest) return

    // Both the success and the failure callback clear the in-flight flag. A null cardID is sent as
    // "".
    FCHttpRequestUtility.reqLikeOpt(entity.cardID ?: "", entity.contentType, targetOperation, {
        entity.isDoingLikeRequest = false
    }, {
        entity.isDoingLikeRequest = false
    })

    // The local state changes without waiting for the response. For example, likeNum 5 with
    // targetOperation true becomes 6, and with false becomes 4.
    entity.isDoingLikeRequest = true
    entity.isLike = targetOperation
    val likeNum = entity.likeNum + if (targetOperation) 1 else -1
    entity.likeNum = likeNum
    entity.author?.userID.let {
        // The event carries the new count, so other views showing the same card can sync their
        // like state.
        EventBus.getDefault().post(FunctionBarLikeEvent(it, entity.cardID, likeNum, targetOperation))
    }
}
