/*
 * Extension functions on FCHttpRequestUtility's companion that delete published content and
 * publish image-article or video cards. Each one checks or builds its request data, passes
 * FCRequest a call lambda, a success lambda and a failure lambda, and hands the caller's callbacks
 * to dispatchMainLoopWork. Failure callbacks are optional; a null one means failures are ignored.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.FortuneCatApplication
import com.baidu.fortunecat.bean.CommonResult
import com.baidu.fortunecat.bean.PublishArticleResult
import com.baidu.fortunecat.bean.PublishVideoResult
import com.baidu.fortunecat.db.FortuneCatDatabase
import com.baidu.fortunecat.model.ForumCardEntity
import com.baidu.fortunecat.model.VideoCardEntity
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

fun FCHttpRequestUtility.Companion.reqContentDelete(
    cardId: String?,
    contentType: Int?,
    cardVersion: String?,
    callback: ((CommonResult, Boolean) -> Unit),
    failCallBack: ((ErrorInfo) -> Unit)? = null
) {
    // Missing input returns without invoking either callback, so the caller gets no response at
    // all.
    if (cardId.isNullOrEmpty() || contentType == null || cardVersion == null) return

    FCRequest(
        { service.reqContentDel(cardId, contentType, cardVersion) },
        {
            // The local publish record, keyed by the current uid (an empty string when none) and
            // cardId, is deleted before the caller is notified; the callback always receives
            // false.
            FortuneCatDatabase.getInstance(FortuneCatApplication.context).cardDao.
            deletePublishItem(PassportManager.getUid() ?: "", cardId)
            dispatchMainLoopWork { callback.invoke(it, false) }
        },
        {
            // Delete failures pass the whole ErrorInfo on, while the publish calls pass only its
            // errorMsg.
            dispatchMainLoopWork { failCallBack?.invoke(it) }
        }
    )
}

fun FCHttpRequestUtility.Companion.reqPublishArticle(
    card: ForumCardEntity,
    callback: ((PublishArticleResult) -> Unit),
    failCallBack: ((String) -> Unit)? = null
) {
    // Null images still send an empty img_list array, and topic_id is added only when the related
    // topic has an id.
    val jsonObject = JsonObject().apply {
        this.addProperty("desc", card.title)
        val jsonArray = JsonArray().apply {
            card.images?.forEach {
                this.add(it.coverToJson())
            }
        }
        this.add("img_list", jsonArray)
        card.relatedTopic?.topicId?.let { this.addProperty("topic_id", it) }
        this.addProperty("img_format", card.imageFormat)
    }
    // The JSON is serialized once and sent as a UTF-8 application/json body.
    val requestBody = jsonObject.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
    FCRequest(
        { service.reqPublishArticle(requestBody) },
        { dispatchMainLoopWork { callback.invoke(it) } },
        { dispatchMainLoopWork { failCallBack?.invoke(it.errorMsg) } }
    )
}

fun FCHttpRequestUtility.Companion.reqPublishVideo(
    card: VideoCardEntity,
    callback: ((PublishVideoResult) -> Unit),
    failCallBack: ((String) -> Unit)? = null
) {
    // Video metadata goes in a nested "video" object, and "cover" is added only when the card has
    // a cover.
    val jsonObject = JsonObject().apply {
        this.addProperty("desc", card.title)
        val videoObject = JsonObject().apply {
            this.addProperty("play_url", card.videoUrl)
            this.addProperty("duration", card.duration)
            this.addProperty("video_width", card.width)
            this.addProperty("video_height", card.height)
        }
        this.add("video", videoObject)
        card.cover?.let {
            this.add("cover", it.coverToJson())
        }
        card.relatedTopic?.topicId?.let { this.addProperty("topic_id", it) }
    }
    val requestBody = jsonObject.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
    FCRequest(
        { service.reqPublishVideo(requestBody) },
        { dispatchMainLoopWork { callback.invoke(it) } },
        { dispatchMainLoopWork { failCallBack?.invoke(it.errorMsg) } }
    )
}
