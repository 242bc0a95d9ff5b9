/*
 * Wraps topic requests: each function hands FCRequest a lambda that calls the matching service
 * method, plus success and failure handlers that re-post results through dispatchMainLoopWork
 * before invoking the caller's callbacks. failCallBack is optional; when it is null, failures are
 * still dispatched but nothing runs. Only reqTopicSuglist returns the Job from FCRequest, so only
 * that request can be held or cancelled by the caller.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.CardListResult
import com.baidu.fortunecat.bean.TopicDetailResult
import com.baidu.fortunecat.bean.TopicListResult
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork
import kotlinx.coroutines.Job

/**
 * topic的网络请求
 */
fun FCHttpRequestUtility.Companion.reqTopicDetail(
    topicId: String, callback: (TopicDetailResult) -> Unit, failCallBack: ((ErrorInfo) -> Unit)? = null
) {
    val cb: (TopicDetailResult) -> Unit = { dispatchMainLoopWork { callback(it) } }
    // The null check sits inside the dispatched block, so a missing failCallBack still costs one
    // empty main-loop post.
    val failCb: (ErrorInfo) -> Unit = { dispatchMainLoopWork { failCallBack?.invoke(it) } }
    FCRequest({ service.reqTopicDetail(topicId) }, cb, failCb)
}

fun FCHttpRequestUtility.Companion.reqTopicHotestList(
    topicId: String, base: String = "", callback: (CardListResult) -> Unit, failCallBack: ((ErrorInfo) -> Unit)? = null
) {
    val cb: (CardListResult) -> Unit = { dispatchMainLoopWork { callback(it) } }
    val failCb: (ErrorInfo) -> Unit = { dispatchMainLoopWork { failCallBack?.invoke(it) } }
    // topicId and base go to the service unchanged; this function adds no validation.
    FCRequest({ service.reqTopicHotestList(topicId, base) }, cb, failCb)
}

fun FCHttpRequestUtility.Companion.reqTopicLatestList(
    topicId: String, base: String = "", callback: (CardListResult) -> Unit, failCallBack: ((ErrorInfo) -> Unit)? = null
) {
    val cb: (CardListResult) -> Unit = { dispatchMainLoopWork { callback(it) } }
    val failCb: (ErrorInfo) -> Unit = { dispatchMainLoopWork { failCallBack?.invoke(it) } }
    FCRequest({ service.reqTopicLatestList(topicId, base) }, cb, failCb)
}

fun FCHttpRequestUtility.Companion.reqTopicSugHotlist(
    callback: (TopicListResult) -> Unit, failCallBack: ((ErrorInfo) -> Unit)? = null
) {
    val cb: (TopicListResult) -> Unit = { dispatchMainLoopWork { callback(it) } }
    val failCb: (ErrorInfo) -> Unit = { dispatchMainLoopWork { failCallBack?.invoke(it) } }
    FCRequest({ service.reqTopicSugHotlist() }, cb, failCb)
}

/**
 * Same wrapping as the functions above, but written as an expression body so FCRequest's Job
 * reaches the caller.
 */
fun FCHttpRequestUtility.Companion.reqTopicSuglist(
    word: String, callback: (TopicListResult) -> Unit, failCallBack: ((ErrorInfo) -> Unit)? = null
): Job = FCRequest(
    { service.reqTopicSuglist(word) },
    { dispatchMainLoopWork { callback(it) } },
    { dispatchMainLoopWork { failCallBack?.invoke(it) } }
)
