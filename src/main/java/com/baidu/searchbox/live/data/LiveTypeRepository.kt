/*
 * Requests a room's live type by room id and delivers either a LiveTypeData or an error to the
 * caller's callback. The response body is parsed into LiveTypeData in onParseResponseInBackground.
 * onNetResponse then checks the transport result and the parsed value and wraps them in
 * Result.Success or Result.Error. A flag drops any second request made while one is outstanding,
 * and onNetResponse clears it. Timing loggers mark when the fetch starts and when it ends.
 */
package com.baidu.searchbox.live.data

import com.baidu.searchbox.live.yy.impl.yynet.fetchData
import com.baidu.live.net.LiveNetCallback
import com.baidu.searchbox.live.data.pojo.LiveTypeData
import com.baidu.searchbox.live.interfaces.net.NetResponse
import com.baidu.searchbox.live.ubc.MediaLivePlayLogger
import com.baidu.searchbox.live.ubc.MediaLivePluginLogger

class LiveTypeRepository {

    /**
     * While true, fetchLiveType returns at once and never calls the new callback, so an
     * overlapping request gets no answer at all.
     */
    private var isRequestIng: Boolean = false

    private fun parseLiveTypeResult(responseString: String): LiveTypeData {
        return LiveTypeData().apply { loadFromJson(responseString) }
    }

    fun fetchLiveType(roomId: String, callback: OnDataLoaded<Result<LiveTypeData>>) {
        if (isRequestIng) return
        isRequestIng = true

        val extras = mapOf("room_id" to roomId)

        MediaLivePluginLogger.getInstance().logLiveRoomStartGetLiveTypeTime()
        MediaLivePlayLogger.getInstance().logLiveRoomStartGetLiveTypeTime()
        fetchData(getLiveTypeUrl(),
                extras,
                object : LiveNetCallback<LiveTypeData>() {
                    override fun onNetResponse(res: NetResponse?, resData: LiveTypeData?) {
                        isRequestIng = false

                        MediaLivePluginLogger.getInstance().logLiveRoomEndGetLiveTypeTimeAndStartParse()
                        // An error is reported both when the transport failed and when parsing
                        // produced null; if res itself is null, the message shows code = null.
                        if (res?.isSuccessful != true || resData == null) {
                            callback.onDataLoaded(
                                    Result.Error(
                                            (Exception("fetchGoodsListInfo Invalid, code = " + res?.responseCode))
                                    )
                            )
                        } else {
                            callback.onDataLoaded(Result.Success(resData))
                        }
                    }

                    override fun onParseResponseInBackground(res: NetResponse?): LiveTypeData? {
                        // Unsuccessful responses are never parsed, so resData is null and
                        // onNetResponse takes the error branch; a null body is parsed as an empty
                        // string.
                        return if (res?.isSuccessful == true) {
                            parseLiveTypeResult(res.decodedResponseStr ?: "")
                        } else {
                            null
                        }
                    }
                },
                17,
                141,
                true)
    }

}
