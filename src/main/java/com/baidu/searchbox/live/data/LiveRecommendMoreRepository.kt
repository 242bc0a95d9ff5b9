/*
 * Requests the recommend list and the followed live rooms, both through one shared callback
 * builder. Each fetch posts its parameters, and a null room id or page session is sent as empty
 * text. callbackOf parses the body in the background with the given model parser, then reports
 * Success with the model, or Error with the HTTP code.
 */
package com.baidu.searchbox.live.data

import com.baidu.live.net.LiveNetCallback
import com.baidu.searchbox.live.interfaces.net.NetResponse
import com.baidu.searchbox.live.model.LiveRecommendFollowRoomInfoModel
import com.baidu.searchbox.live.model.LiveRecommendMoreListModel
import com.baidu.searchbox.live.yy.impl.yynet.fetchData

/**
 * The "more lives" of the room list: the recommend list (paged by pageSession) and the followed
 * rooms that are live.
 */
class LiveRecommendMoreRepository {

    fun fetchRecommendMoreListInfo(roomId: String?, pageSession: String?, ext: String, source: String,
                                   callback: OnDataLoaded<Result<LiveRecommendMoreListModel>>) {
        val params = mapOf("room_id" to (roomId ?: ""), "page_session" to (pageSession ?: ""), "ext" to ext, "source" to source)
        fetchData(getRecommendMoreUrl(), params, callbackOf(callback) { LiveRecommendMoreListModel().apply { parseJson(it) } })
    }

    fun fetchRecommendFollowRoomInfo(roomId: String?, callback: OnDataLoaded<Result<LiveRecommendFollowRoomInfoModel>>) {
        fetchData(getFollowRoomUrl(), mapOf("room_id" to (roomId ?: "")),
            callbackOf(callback) { LiveRecommendFollowRoomInfoModel().apply { parseJson(it) } })
    }

    /**
     * Success depends only on the HTTP result. For a successful response, the non-null model that
     * parse returns from the decoded text (which may be null) is reported as it is, whatever it
     * holds.
     */
    private fun <T : Any> callbackOf(callback: OnDataLoaded<Result<T>>, parse: (String?) -> T) = object : LiveNetCallback<T>() {
        override fun onParseResponseInBackground(res: NetResponse?): T? =
            if (res?.isSuccessful == true) parse(res.decodedResponseStr) else null

        override fun onNetResponse(res: NetResponse?, resData: T?) {
            if (resData != null) {
                callback.onDataLoaded(Result.Success(resData))
            } else {
                callback.onDataLoaded(Result.Error(Exception("recommend request failed, code = ${res?.responseCode}")))
            }
        }
    }
}
