/*
 * Sends the room-list page request and turns its answer into a Result for the caller.
 * fetchLiveSlideList posts the page parameters through fetchData. The callback parses the answer
 * in the background, then reports the parsed SlideListInfo as Success, or an Error with the HTTP
 * code.
 */
package com.baidu.searchbox.live.data

import com.baidu.live.net.LiveNetCallback
import com.baidu.searchbox.live.domain.SlideListInfo
import com.baidu.searchbox.live.interfaces.net.NetResponse
import com.baidu.searchbox.live.yy.impl.yynet.fetchData
import org.json.JSONObject

/**
 * The room list request: the next page of rooms to swipe to from the room opened first.
 */
class LiveListRepository {

    fun fetchLiveSlideList(params: LiveListParams, callback: OnDataLoaded<Result<SlideListInfo>>) {
        // Each LiveListParams field goes into the POST body under its server key, with actId sent
        // as room_id.
        val post = mapOf(
            "room_id" to params.actId,
            "page_session" to params.pageSession,
            "ext" to params.ext,
            "source" to params.source
        )
        fetchData(getSlideListUrl(), post, object : LiveNetCallback<SlideListInfo>() {
            override fun onParseResponseInBackground(res: NetResponse?): SlideListInfo? {
                // An HTTP failure, unreadable text (a null body becomes "" and fails to parse) or
                // any errno other than 0 all give null. A missing errno reads as 0 and passes.
                if (res?.isSuccessful != true) return null
                return try {
                    val json = JSONObject(res.decodedResponseStr ?: "")
                    if (json.optInt("errno") != 0) null else SlideListInfo(json)
                } catch (e: Exception) {
                    null
                }
            }

            override fun onNetResponse(res: NetResponse?, resData: SlideListInfo?) {
                if (resData == null) {
                    callback.onDataLoaded(Result.Error(Exception("slide list failed, code = ${res?.responseCode}")))
                } else {
                    callback.onDataLoaded(Result.Success(resData))
                }
            }
        })
    }
}
