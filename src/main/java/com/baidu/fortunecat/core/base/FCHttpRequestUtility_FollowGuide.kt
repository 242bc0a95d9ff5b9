/*
 * Adds follow-related network calls to FCHttpRequestUtility's companion: one batch follow/unfollow
 * post and two recommended-follow list fetches. Each wraps the caller's callbacks so they run
 * through dispatchMainLoopWork, then passes a service-call lambda and both wrappers to FCRequest.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.CommonListResult
import com.baidu.fortunecat.bean.CommonResult
import com.baidu.fortunecat.model.RecFollowEntity
import com.baidu.fortunecat.model.UserEntity
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

 fun FCHttpRequestUtility.Companion.reqBatchFollow(
    userMap: Map<String, Boolean>,
    callback: (CommonResult) -> Unit,
    failCallBack: ((ErrorInfo) -> Unit)? = null
) {
    val cb: (CommonResult) -> Unit = { lr -> dispatchMainLoopWork { callback(lr) } }
    // The failure callback is optional; the wrapper is still dispatched when it is null, and then
    // does nothing.
    val failCb: ((ErrorInfo) -> Unit) = { lr ->
        dispatchMainLoopWork {
            failCallBack?.invoke(
                lr
            )
        }
    }

    val jo = JSONObject()
    val array = JSONArray()
    for (buid in userMap.keys) {
        val object1 = JSONObject()
        object1.put("buid", buid)
        // A true value maps to "add", while false (or a null lookup) maps to "cancel". For
        // example, {"a": true, "b": false} sends add for a and cancel for b.
        object1.put("op_type", if (userMap[buid] == true) "add" else "cancel")
        array.put(object1)
    }
    jo.put("user_list", array)
    val body: RequestBody = jo.toString()
        .toRequestBody("application/json; charset=utf-8".toMediaType())
    FCRequest(
        { service.reqBatchFollow(body) },
        cb,
        failCb,
    )
}

 fun FCHttpRequestUtility.Companion.reqRecFollowDialogList(
    callback: (List<UserEntity>) -> Unit,
    failCallBack: ((ErrorInfo) -> Unit)? = null
) {
    // Only data.list reaches the caller. Other fields of the response are dropped.
    val cb: (CommonListResult<UserEntity>) -> Unit = { lr ->
        dispatchMainLoopWork { callback(lr.data.list) }
    }
    val failCb: (ErrorInfo) -> Unit = { lr -> dispatchMainLoopWork { failCallBack?.invoke(lr) } }
    FCRequest({ service.reqRecFollowDialogList() }, cb, failCb)
}

 fun FCHttpRequestUtility.Companion.reqRecFollowPageList(
    base: String = "",
    callback: (CommonListResult.Data<RecFollowEntity>) -> Unit,
    failCallBack: ((ErrorInfo) -> Unit)? = null
) {
    // The whole Data object is delivered, unlike the dialog list above.
    val cb: (CommonListResult<RecFollowEntity>) -> Unit = { lr ->
        dispatchMainLoopWork { callback(lr.data) }
    }
    val failCb: (ErrorInfo) -> Unit = { lr -> dispatchMainLoopWork { failCallBack?.invoke(lr) } }
    FCRequest({ service.reqRecFollowListPage(base) }, cb, failCb)
}
