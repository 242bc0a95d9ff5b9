/*
 * Fetches the audio-chat waiting queue for a live room with a POST request. It reads the count at
 * "data.count" into PreLiveAudioChatListInfo and reports it through OnDataLoaded. A busy flag
 * drops overlapping calls; unlike the vote repository, only the background parse step clears it.
 */
package com.baidu.searchbox.live.data

import com.baidu.live.net.LiveNetCallback
import com.baidu.searchbox.live.interfaces.net.NetResponse
import org.json.JSONException
import org.json.JSONObject

class PreLiveAudioChatRepository {
    /**
     * Cleared only in onParseResponseInBackground, not in onNetResponse; while it is true, calls
     * return without a callback.
     */
    var isRequestIng = false
    fun fetchChatWaitListMsg(
        pn: String,
        session: String,
        roomId: String,
        callback: OnDataLoaded<Result<PreLiveAudioChatListInfo>>
    ) {
        if (isRequestIng) return

        isRequestIng = true

        val param: Map<String, String> = mapOf(
            "room_id" to roomId,
            "session" to session,
            "pn" to pn
        )

        fetchData(
            getAudioChatWaitConnectQueueUrl(),
            param,
            object : LiveNetCallback<PreLiveAudioChatListInfo>() {
                override fun onNetResponse(
                    resStatus: NetResponse?,
                    resResult: PreLiveAudioChatListInfo?
                ) {
                    // A null status, an HTTP failure or a null model all give Result.Error
                    // carrying responseCode.
                    if (resStatus == null || !resStatus.isSuccessful || resResult == null) {
                        callback.onDataLoaded(
                            Result.Error(
                                Exception(
                                    "fetch chat wait queue Invalid, code =${resStatus?.responseCode}"
                                )
                            )
                        )
                    } else {
                        callback.onDataLoaded(Result.Success(resResult))
                    }
                }

                override fun onParseResponseInBackground(res: NetResponse?): PreLiveAudioChatListInfo? {
                    isRequestIng = false
                    if (res == null || !res.isSuccessful) {
                        return null
                    }
                    // A null body becomes "", which fails JSON parsing in parseData, so total
                    // stays "0".
                    return parseData(res.decodedResponseStr ?: "")
                }
            },
            isPost = true
        )

    }

    /**
     * A malformed body, a missing "data" object or a missing "count" each leave total as "0". For
     * example, {"data":{"count":"5"}} gives "5", and a numeric 5 also gives "5" because optString
     * converts it.
     */
    fun parseData(responseString: String): PreLiveAudioChatListInfo {
        val model = PreLiveAudioChatListInfo()
        var obj: JSONObject? = null
        try {
            obj = JSONObject(responseString)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        if (obj != null) {
            val jsonData = obj.optJSONObject("data")
            if (jsonData != null) {
                model.total = jsonData.optString("count", "0")
            }
        }
        return model
    }
}
