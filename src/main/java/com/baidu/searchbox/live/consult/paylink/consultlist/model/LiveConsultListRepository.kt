/*
 * Fetches two kinds of consult lists and sends a consult-cancel request for a live room, reporting
 * each outcome through an OnDataLoaded callback as a Result. Each request pairs a background parse
 * hook with a response handler. The parse hook turns a successful response into a model or a
 * status code. The response handler wraps a usable value as Success and otherwise builds an Error.
 * parseData is the shared unwrapping step for the two list requests.
 */
package com.baidu.searchbox.live.consult.paylink.consultlist.model

import com.baidu.live.net.LiveNetCallback
import com.baidu.searchbox.live.data.OnDataLoaded
import com.baidu.searchbox.live.data.Result
import com.baidu.searchbox.live.data.askCancelConsultInfo
import com.baidu.searchbox.live.data.consultListInfo
import com.baidu.searchbox.live.data.exclusiveConsultListInfo
import com.baidu.searchbox.live.yy.impl.yynet.fetchData
import com.baidu.searchbox.live.interfaces.net.NetResponse
import org.json.JSONObject

class LiveConsultListRepository{

    fun fetchConsultListInfo(
         params: LiveConsultListParams.ConsultListParams,
         callback: OnDataLoaded<Result<LiveConsultListResp>>
    ) {
        // The boolean is sent as the text "true" or "false".
        val urlParams = mapOf(
            "room_id" to params.roomId,
            "use_cache" to params.useCache.toString()
        )
        fetchData(
            consultListInfo,
            urlParams,
            object : LiveNetCallback<LiveConsultListResp>() {
                override fun onNetResponse(res: NetResponse?, resData: LiveConsultListResp?) {
                    // A non-null model is checked first. Because the parse hook returns null for
                    // unsuccessful responses, a model here means the response was successful and
                    // parsed.
                    if(resData != null){
                        callback.onDataLoaded(Result.Success(resData))
                    }
                    else if (res != null && !res.isSuccessful()) {
                        callback.onDataLoaded(Result.Error(Exception("fetchConsultListInfo Invalid, code = ${res.responseCode}")))
                    } else {
                        // This branch covers a null response and a successful response that
                        // yielded no model. With a null response the message shows "null" for the
                        // code.
                        callback.onDataLoaded(Result.Error(Exception("fetchConsultListInfo Invalid, net code = ${res?.netErrorCode}")))
                    }
                }

                override fun onParseResponseInBackground(res: NetResponse?): LiveConsultListResp? {
                    if (res != null && res.isSuccessful()) {
                        val responseStr = res.decodedResponseStr
                        // Only the data object reaches the model. The errno and errmsg are
                        // dropped, so a non-zero errno passes null to toModel.
                        return LiveConsultListResp.toModel(parseData(responseStr).data)
                    }
                    return null
                }
            },
            17,
            147,
            true
        )
    }

    fun fetchExclusiveConsultListInfo(
        params: LiveConsultListParams.ExculsiveConsultListParams,
        callback: OnDataLoaded<Result<LiveExclusiveConsultListResp>>
    ) {
        val urlParams = mapOf(
            "room_id" to params.roomId,
            "tag_id" to (params.tag ?: "0")
        )
        fetchData(
            exclusiveConsultListInfo,
            urlParams,
            object : LiveNetCallback<LiveExclusiveConsultListResp>() {
                override fun onNetResponse(res: NetResponse?, resData: LiveExclusiveConsultListResp?) {
                    if(resData != null){
                        callback.onDataLoaded(Result.Success(resData))
                    }
                    else if (res != null && !res.isSuccessful()) {
                        callback.onDataLoaded(Result.Error(Exception("fetchConsultListInfo Invalid, code = ${res.responseCode}")))
                    } else {
                        // This message repeats the name of the other list fetch, so the two
                        // requests' errors cannot be told apart by text.
                        callback.onDataLoaded(Result.Error(Exception("fetchConsultListInfo Invalid, net code = ${res?.netErrorCode}")))
                    }
                }

                override fun onParseResponseInBackground(res: NetResponse?): LiveExclusiveConsultListResp? {
                    if (res != null && res.isSuccessful()) {
                        val responseStr = res.decodedResponseStr
                        return LiveExclusiveConsultListResp.toModel(parseData(responseStr).data)
                    }
                    return null
                }
            },
            17,
            150,
            true
        )
    }

    data class ParsedData(val data: JSONObject?, val errno: Int, val errmsg: String?)
    /**
     * Example: {"errno":0} with no data throws inside the try and returns errno -23. {"errno":5}
     * returns null data with errno 5. A missing errno reads as 0, so it is treated as success.
     */
    fun parseData(responseString: String)
            : ParsedData {
        return try {
            val json = JSONObject(responseString)
            val errno = json.optInt("errno")
            val errmsg = json.optString("errmsg")
            val data = if (errno == 0) {
                // The throw sends a successful errno with a missing or non-object data field to
                // the same catch branch as malformed JSON.
                json.optJSONObject("data") ?: throw NullPointerException()
            } else {
                null
            }
            ParsedData(data, errno, errmsg)
        } catch (e: Exception) {
            // -23 marks a response that could not be parsed
            ParsedData(null, -23, e.message)
        }
    }

    fun sendAskCancelConsultInfo(
        request: LiveConsultListParams.AskCancelConsultParams,
        onDataLoaded: OnDataLoaded<Result<Int>>
    ) {
        val urlParams = mapOf(
            "room_id" to request.roomId,
            "qid" to (request.ask_id)
        )
        fetchData(
            askCancelConsultInfo,
            urlParams,
            object : LiveNetCallback<Int?>() {
                override fun onNetResponse(res: NetResponse?, resData: Int?) {
                    // An unsuccessful response is reported by its response code before the errno
                    // is looked at.
                    if (res != null && !res.isSuccessful()) {
                        onDataLoaded.onDataLoaded(Result.Error(Exception("sendAskCancelConsultInfo Invalid, code = ${res.responseCode}")))
                    } else if (res != null && res.netErrorCode == 0) {
                        // Success requires the parsed errno to be exactly 0. A reply without errno
                        // also gives 0 through optInt. Any other errno, or a parse failure that
                        // gives null, becomes an Error carrying that value.
                        if(resData != null && resData == 0){
                            onDataLoaded.onDataLoaded(Result.Success(resData))
                        }
                        else {
                            onDataLoaded.onDataLoaded(Result.Error(Exception("sendAskCancelConsultInfo err, code = $resData")))
                        }
                    } else {
                        onDataLoaded.onDataLoaded(Result.Error(Exception("sendAskCancelConsultInfo Invalid errorno, code = ${res?.netErrorCode}")))
                    }
                }

                override fun onParseResponseInBackground(res: NetResponse?): Int? {
                    if (res != null && res.isSuccessful()) {
                        val responseStr = res.decodedResponseStr
                        return try {
                            val json = responseStr?.let { JSONObject(it) }
                            // Invalid JSON is caught just below and turned into null, which the
                            // handler then reports as an error.
                            json?.optInt("errno")
                        } catch (e: Exception){
                            null
                        }
                    }
                    return null
                }
            },
            17,
            148,
            true
        )
    }
}
