/*
 * Sends two requests for a live room's vote feature, loading the vote list and casting a vote, and
 * reports each outcome through an OnDataLoaded callback as Result.Success or Result.Error. Each
 * request has its own busy flag, so a second call made while one is outstanding returns at once
 * and never calls back. fetchData is given a URL getter, a parameter map and a LiveNetCallback.
 * The callback's onParseResponseInBackground turns the raw NetResponse into a model, and its
 * onNetResponse maps that model and the status into a Result. Both callback steps clear the flag.
 */
package com.baidu.searchbox.live.data

import com.baidu.searchbox.live.yy.impl.yynet.fetchData
import com.baidu.live.net.LiveNetCallback
import com.baidu.searchbox.live.interfaces.net.NetResponse
import com.baidu.searchbox.live.model.LiveVoteListModel
import org.json.JSONObject

class LiveVoteListRepository {

    /**
     * Set when fetchVoteListInfo starts a request and cleared by either callback step; while it is
     * true, further list calls are dropped.
     */
    var isRequestListIng = false
    var isRequestVoteIng = false

    fun fetchVoteListInfo(
        roomId: String,
        source: String,
        callback: OnDataLoaded<Result<LiveVoteListModel>>
    ) {
        if (isRequestListIng) {
            return
        }
        isRequestListIng = true
        val params: Map<String, String> = mapOf(
            "room_id" to roomId,
            "live_source" to source
        )
        fetchData(
            getVoteListInfo(),
            params,
            object : LiveNetCallback<LiveVoteListModel>() {
                override fun onNetResponse(
                    resStatus: NetResponse?,
                    resResult: LiveVoteListModel?
                ) {
                    isRequestListIng = false
                    // A parsed model means success. An HTTP failure reports responseCode, and any
                    // other case, including a null status, reports netErrorCode.
                    resResult?.let {
                        callback.onDataLoaded(
                            Result.Success(it)
                        )
                    } ?: run {
                        if (resStatus?.isSuccessful == false) {
                            callback.onDataLoaded(
                                Result.Error(
                                    Exception(
                                        "fetchGoodsListInfo Invalid, code = ${resStatus.responseCode}"
                                    )
                                )
                            )
                        } else {
                            callback.onDataLoaded(
                                Result.Error(
                                    Exception(
                                        "fetchGoodsListInfo Invalid, net code = ${resStatus?.netErrorCode}"
                                    )
                                )
                            )
                        }
                    }
                }

                override fun onParseResponseInBackground(
                    res: NetResponse?
                ): LiveVoteListModel? {
                    isRequestListIng = false
                    // Only a successful response is parsed; anything else returns null, which
                    // onNetResponse turns into Result.Error.
                    if (res?.isSuccessful == true) {
                        return parseData(
                            res.decodedResponseStr
                        )
                    }
                    return null
                }
            },
            17,
            120,
            true
        )
    }

    /**
     * Builds a fresh model and fills it through parseJson, passing a null string straight on. This
     * method never returns null, so every successful HTTP response reaches onNetResponse with a
     * model.
     */
    fun parseData(
        responseString: String?
    ): LiveVoteListModel {
        val model = LiveVoteListModel()
        model.parseJson(responseString)
        return model
    }

    fun requestVoteInfo(
        roomId: String,
        source: String,
        voteId: String,
        optionId: Int,
        callback: OnDataLoaded<Result<Boolean>>
    ) {
        // Same guard as the list request, kept separately, so a vote can be sent while the list is
        // loading.
        if (isRequestVoteIng) {
            return
        }
        isRequestVoteIng = true
        val params: Map<String, String> = mapOf(
            "room_id" to roomId,
            "live_source" to source,
            "vote_id" to voteId,
            "option_id" to optionId.toString()
        )
        fetchData(
            getVoteInfo(),
            params,
            object : LiveNetCallback<Boolean>() {

                override fun onNetResponse(
                    resStatus: NetResponse?,
                    resResult: Boolean?
                ) {
                    isRequestVoteIng = false
                    // Success only when the parse step returned true. An HTTP failure reports
                    // responseCode; otherwise netErrorCode holds the server errno or -23. For
                    // example, errno 1001 gives false and "net code = 1001".
                    if (resResult == true) {
                        callback.onDataLoaded(
                            Result.Success(true)
                        )
                    } else if (resStatus?.isSuccessful == false) {
                        callback.onDataLoaded(
                            Result.Error(
                                Exception(
                                    "requestVoteInfo Invalid, code = ${resStatus.responseCode}"
                                )
                            )
                        )
                    } else {
                        callback.onDataLoaded(
                            Result.Error(
                                Exception(
                                    "requestVoteInfo Invalid, net code = ${resStatus?.netErrorCode}"
                                )
                            )
                        )
                    }
                }

                override fun onParseResponseInBackground(res: NetResponse?): Boolean? {
                    isRequestVoteIng = false
                    // Stays false for an unsuccessful response, so that case ends in the
                    // netErrorCode branch of onNetResponse.
                    var result = false
                    if (res?.isSuccessful == true) {
                        try {
                            val obj = JSONObject(res.decodedResponseStr)
                            // the server's errno is kept as the net error code; 0 means success
                            res.netErrorCode = obj.optInt("errno")
                            result = res.netErrorCode == 0
                            return result
                        } catch (e: Exception) {
                            // A body that is not valid JSON is marked with -23 and the exception,
                            // and the result is false.
                            res.netErrorCode = -23
                            res.exception = e
                        }
                    }
                    return result
                }
            },
            17,
            119,
            true
        )
    }

}
