/*
 * Adds FCHttpRequestUtility companion calls for loading identify categories and for publishing an
 * article or video card. Each call wraps the caller's callbacks in local cb and failCb functions
 * that post results through dispatchMainLoopWork. FCRequest takes a lambda that calls service,
 * plus those two handlers. Category loading first delivers any list from daoIdCate, then requests
 * the server's list and saves it.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.CommonListResult
import com.baidu.fortunecat.bean.PublishArticleResult
import com.baidu.fortunecat.bean.PublishVideoResult
import com.baidu.fortunecat.model.ForumCardEntity
import com.baidu.fortunecat.model.IdCateEntity
import com.baidu.fortunecat.model.VideoCardEntity
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork
import com.baidu.fortunecat.utils.async.dispatchSerialWork
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The Boolean passed to callback is true for the locally stored list and false for the server
 * result, so callback may run twice: once from daoIdCate and once from the network.
 */
fun FCHttpRequestUtility.Companion.reqIdentifyCates(
    buid: String? = null,
    callback: (CommonListResult.Data<IdCateEntity>, Boolean) -> Unit,
    failCallBack: ((ErrorInfo) -> Unit)? = null
) {
    fun cb(lr: CommonListResult<IdCateEntity>) {
        // An empty server list is not saved, so a list saved earlier is still there for later
        // calls.
        if (lr.data.list.isNotEmpty()) {
            daoIdCate.saveIdentifyPublishList(lr.data.list, true)
        }
        dispatchMainLoopWork {
            callback(lr.data, false)
        }
    }

    fun failCb(lr: ErrorInfo) {
        dispatchMainLoopWork {
            failCallBack?.invoke(lr)
        }
    }

    // Reading the stored list and starting the request both run inside dispatchSerialWork, and the
    // stored-list delivery is posted before FCRequest starts.
    dispatchSerialWork {
        daoIdCate.queryIdentifyPublishList().let {
            if (it.isNotEmpty()) {
                val data = CommonListResult.Data<IdCateEntity>().apply {
                    list = it
                    // totalCount is the stored list's size; for example, three saved entries give
                    // totalCount 3.
                    totalCount = it.size
                }
                dispatchMainLoopWork {
                    callback(data, true)
                }
            }
        }

        FCRequest({ service.reqIdentifyCates(buid) }, ::cb, ::failCb)
    }
}

/**
 * failCallBack gets only errorMsg, not the whole ErrorInfo that reqIdentifyCates passes on.
 */
fun FCHttpRequestUtility.Companion.reqPublishIdentityArticle(
    card: ForumCardEntity,
    callback: (PublishArticleResult) -> Unit,
    failCallBack: ((String) -> Unit)? = null
) {
    fun cb(lr: PublishArticleResult) {
        dispatchMainLoopWork {
            callback(lr)
        }
    }

    fun failCb(lr: ErrorInfo) {
        dispatchMainLoopWork {
            failCallBack?.invoke(lr.errorMsg)
        }
    }

    val requestData = JsonObject().apply {
        // gem_version is left out when cardVersion is null or empty.
        if (!card.cardVersion.isNullOrEmpty()) {
            addProperty("gem_version", card.cardVersion)
        }
        addProperty("desc", card.title)
        // A card with no author still sends buid, as an empty string.
        addProperty("buid", card.author?.userID ?: "")
        val imgList = JsonArray()
        // A null images list sends an empty img_list array.
        for (item in card.images.orEmpty()) {
            imgList.add(item.coverToJson())
        }
        add("img_list", imgList)
        // cate_id is sent only when idCate is set.
        card.idCate?.let { addProperty("cate_id", it.cateId) }
    }
    val body = requestData.toString()
        .toRequestBody("application/json; charset=utf-8".toMediaType())
    FCRequest({ service.reqIdentifyArticlePub(body) }, ::cb, ::failCb)

}

/**
 * Builds the same fields as reqPublishIdentityArticle, but sends a nested video object in place of
 * img_list.
 */
fun FCHttpRequestUtility.Companion.reqPublishIdentityVideo(
    card: VideoCardEntity,
    callback: (PublishVideoResult) -> Unit,
    failCallBack: ((String) -> Unit)? = null
) {
    fun cb(lr: PublishVideoResult) {
        dispatchMainLoopWork {
            callback(lr)
        }
    }

    fun failCb(lr: ErrorInfo) {
        dispatchMainLoopWork {
            failCallBack?.invoke(lr.errorMsg)
        }
    }

    val requestData = JsonObject().apply {
        if (!card.cardVersion.isNullOrEmpty()) {
            addProperty("gem_version", card.cardVersion)
        }
        addProperty("desc", card.title)
        addProperty("buid", card.author?.userID ?: "")
        val videoJson = JsonObject()
        videoJson.addProperty("play_url", card.videoUrl)
        videoJson.addProperty("duration", card.duration)
        videoJson.addProperty("video_width", card.width)
        videoJson.addProperty("video_height", card.height)
        add("video", videoJson)
        // cover is added only when the card has one.
        card.cover?.let { addProperty("cover", it.imageUrl) }
        card.idCate?.let { addProperty("cate_id", it.cateId) }
    }
    val body = requestData.toString()
        .toRequestBody("application/json; charset=utf-8".toMediaType())
    FCRequest({ service.reqIdentifyVideoPub(body) }, ::cb, ::failCb)

}
