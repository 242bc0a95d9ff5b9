/*
 * Exposes comment operations as extensions on the FCHttpRequestUtility companion. Each one gives
 * FCRequest three lambdas: one that calls service, one that receives the parsed result and one
 * that receives an ErrorInfo. The success and failure lambdas both hand the caller's callback to
 * dispatchMainLoopWork rather than invoking it directly. The functions share no state. The only
 * data they reshape are the duplicate filter on list results, the JSON body built for replies and
 * the mapping of the like flag to an operation word.
 */
package com.baidu.fortunecat.core.base

import android.text.TextUtils
import com.baidu.fortunecat.bean.CommentListResult
import com.baidu.fortunecat.bean.CommentReplyResult
import com.baidu.fortunecat.bean.CommonResult
import com.baidu.fortunecat.model.CommentEntity
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork
import com.google.gson.JsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

fun FCHttpRequestUtility.Companion.reqCommentList(
    cardId: String,
    contentType: Int,
    title: String,
    base: String = "",
    count: Int = 10,
    topCommentId: String? = null,
    callback: (result: CommentListResult, cache: Boolean) -> Unit,
    failCallBack: ((result: ErrorInfo) -> Unit)? = null,
    list: List<CommentEntity>? = null
) {
    FCRequest(
        {
            service.reqCommentList(cardId, contentType, title, base, topCommentId)
        },
        { result: CommentListResult ->
            // Drop server comments that are already present locally
            if (list?.isNotEmpty() == true) {
                // filterTo builds a fresh ArrayList and assigns it back, keeping a server comment
                // only if no local entry has the same commentId. For example, local ids a and b
                // with server ids b and c leave only c. A null or empty local list skips the
                // filter.
                result.data.list = result.data.list.filterTo(ArrayList()) { re ->
                    list.all { !TextUtils.equals(it.commentId, re.commentId) }
                }
            }
            dispatchMainLoopWork {
                // The cache flag is always false on this path, so callers can treat every result
                // delivered here as fresh from the network.
                callback.invoke(result, false)
            }
        },
        {
            dispatchMainLoopWork {
                // The failure callback is optional; when it is null the ErrorInfo is dropped after
                // being posted.
                failCallBack?.invoke(it)
            }
        }
    )
}


fun FCHttpRequestUtility.Companion.reqCommentReply(
    cardId: String,
    contentType: Int,
    title: String,
    commitId: String,
    content: String,
    callback: (result: CommentReplyResult.Data) -> Unit,
    failCallBack: ((result: ErrorInfo) -> Unit)? = null
) {
    // The reply is sent as a JSON body rather than as separate parameters, and commitId is carried
    // as reply_id.
    val body = JsonObject()
    body.addProperty("gem_id", cardId)
    body.addProperty("gem_type", contentType)
    // If PassportManager.uid is null, an empty buid is sent instead of leaving the property out.
    body.addProperty("buid", PassportManager.uid ?: "")
    body.addProperty("title", title)
    body.addProperty("reply_id", commitId)
    body.addProperty("content", content)
    // The body is serialized once, before FCRequest runs, so the service lambda only forwards the
    // prepared RequestBody.
    val requestBody = body.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
    FCRequest(
        {
            service.reqCommentReply(requestBody)
        },
        { result: CommentReplyResult ->
            dispatchMainLoopWork {
                // Only the inner data object reaches the caller, not the CommentReplyResult
                // wrapper.
                callback.invoke(result.data)
            }
        },
        {
            dispatchMainLoopWork {
                failCallBack?.invoke(it)
            }
        }
    )
}

fun FCHttpRequestUtility.Companion.reqCommentDelete(
    cardId: String,
    contentType: Int,
    title: String,
    commitId: String,
    callback: (result: CommonResult) -> Unit,
    failCallBack: ((result: ErrorInfo) -> Unit)? = null
) {
    FCRequest(
        {
            service.reqCommentDelete(cardId, contentType, title, commitId)
        },
        {
            dispatchMainLoopWork {
                callback.invoke(it)
            }
        },
        {
            dispatchMainLoopWork {
                failCallBack?.invoke(it)
            }
        }
    )
}

fun FCHttpRequestUtility.Companion.reqCommentReport(
    cardId: String,
    contentType: Int,
    title: String,
    commitId: String,
    reason: Int,
    callback: (result: CommonResult) -> Unit,
    failCallBack: ((result: ErrorInfo) -> Unit)? = null
) {
    FCRequest(
        {
            service.reqCommentReport(cardId, contentType, title, commitId, reason)
        },
        {
            dispatchMainLoopWork {
                callback.invoke(it)
            }
        },
        {
            dispatchMainLoopWork {
                failCallBack?.invoke(it)
            }
        }
    )
}


/**
 * 评论的点赞
 * @param cardId 宝石id
 * @param contentType 宝石类型
 * @param commitId  评论id
 * @param opType 操作类型 true -> 点赞，false -> 取消点赞
 * @param callback 成功回调
 * @param failCallBack 失败回调
 * */
fun FCHttpRequestUtility.Companion.reqCommentLike(
    cardId: String,
    contentType: Int,
    title: String,
    commitId: String,
    opType: Boolean,
    callback: (result: CommonResult) -> Unit,
    failCallBack: ((result: ErrorInfo) -> Unit)? = null
) {
    // The boolean is translated into the word the service expects: true sends add and false sends
    // cancel.
    val type = if (opType) "add" else "cancel"
    FCRequest(
        {
            service.reqCommentLike(
                cardId,
                contentType,
                title,
                commitId,
                type
            )
        },
        {
            dispatchMainLoopWork {
                callback.invoke(it)
            }
        },
        {
            dispatchMainLoopWork {
                failCallBack?.invoke(it)
            }
        }
    )
}


fun FCHttpRequestUtility.Companion.reqCommentSubList(
    cardId: String,
    contentType: Int,
    title: String,
    commitId: String,
    base: String = "",
    count: Int = 0,
    callback: (result: CommentListResult, cache: Boolean) -> Unit,
    failCallBack: ((result: ErrorInfo) -> Unit)? = null
) {
    FCRequest(
        {
            // commitId selects whose sub-comments are fetched, and base is forwarded unchanged.
            service.reqCommentSubList(cardId, contentType, title, commitId, base)
        },
        { result: CommentListResult ->
            dispatchMainLoopWork {
                // Unlike the top-level list, sub-list results are passed through without filtering
                // against local comments.
                callback.invoke(result, false)
            }
        },
        {
            dispatchMainLoopWork {
                failCallBack?.invoke(it)
            }
        }
    )
}
