/*
 * Wraps two network calls for the treasure chest, one fetching its status and one opening it, and
 * turns each response into a Result for the caller's callback. Each call goes through fetchData
 * with a LiveNetCallback: its background parse step builds the value, and its onNetResponse step
 * reports success or error. A per-call boolean flag blocks a second request of the same kind while
 * one is in flight, and a blocked call returns without ever invoking its callback. parseData reads
 * the errno/errmsg/data envelope of the responses.
 */
package com.baidu.searchbox.live.treasurechest.model

import com.baidu.live.net.LiveNetCallback
import com.baidu.searchbox.live.data.OnDataLoaded
import com.baidu.searchbox.live.data.Result
import com.baidu.searchbox.live.yy.impl.yynet.fetchData
import com.baidu.searchbox.live.data.openTreasureChest
import com.baidu.searchbox.live.data.treasureChestStatus
import com.baidu.searchbox.live.interfaces.net.NetResponse
import com.baidu.searchbox.live.treasurechest.data.LiveTreasureChestModel
import com.baidu.searchbox.live.treasurechest.data.LiveTreasureChestParams
import org.json.JSONObject

class LiveTreasureChestRepository {
    /**
     * Set before the status request starts and cleared in both callback steps. While it is true,
     * fetchTreasureChestStatus drops new requests.
     */
    var isRequestStatusIng: Boolean = false
    /**
     * Same guard as isRequestStatusIng, but for openTreasureChest.
     */
    var isRequestOpenIng: Boolean = false

    fun fetchTreasureChestStatus(params: LiveTreasureChestParams.FetchTreasureChestStatusParams, callback: OnDataLoaded<Result<LiveTreasureChestModel>>) {
        if (isRequestStatusIng) {
            return
        }
        isRequestStatusIng = true
        fetchData(
            treasureChestStatus, params.toMap(),
            object : LiveNetCallback<LiveTreasureChestModel>() {
                override fun onNetResponse(
                    res: NetResponse?,
                    resData: LiveTreasureChestModel?
                ) {
                    // The checks run in order. A parsed model always wins. Otherwise an HTTP-level
                    // failure reports responseCode, and anything else reports netErrorCode,
                    // including a null response or a successful response whose parse gave null.
                    isRequestStatusIng = false
                    if (resData != null) {
                        callback.onDataLoaded(Result.Success(resData))
                    } else if (res != null && !res.isSuccessful) {
                        callback.onDataLoaded(Result.Error(Exception("fetchTreasureChestStatus Invalid, code = ${res.responseCode}")))
                    } else {
                        callback.onDataLoaded(Result.Error(Exception("fetchTreasureChestStatus Invalid, " + "net code = ${res?.netErrorCode}")))
                    }
                }

                override fun onParseResponseInBackground(
                    res: NetResponse?
                ): LiveTreasureChestModel? {
                    // The flag is also cleared here, so a new request may start as soon as parsing
                    // ends, before onNetResponse has run.
                    isRequestStatusIng = false
                    if (res != null && res.isSuccessful) {
                        val parsedData = parseData(res.decodedResponseStr)
                        // parsedData.data is null whenever errno is nonzero or parsing failed, so
                        // toModel receives null in those cases.
                        return LiveTreasureChestModel.toModel(parsedData.data)
                    }
                    return null
                }
            }, 17, 135, true)
    }

    fun openTreasureChest(params: LiveTreasureChestParams.OpenTreasureChestParams, callback: OnDataLoaded<Result<Int>>) {
        if (isRequestOpenIng) {
            return
        }
        isRequestOpenIng = true
        // The request map is built inline from the reward level as a string, the box date and the
        // room id.
        fetchData(
            openTreasureChest, mapOf("reward_level" to params.rewardLevel.toString(),"box_date" to params.boxDate,"room_id" to params.roomId),
            object : LiveNetCallback<Int>() {
                override fun onNetResponse(
                    res: NetResponse?,
                    resData: Int?
                ) {
                    isRequestOpenIng = false
                    if (resData != null) {
                        callback.onDataLoaded(Result.Success(resData))
                    } else if (res != null && !res.isSuccessful) {
                        callback.onDataLoaded(Result.Error(Exception("openTreasureChest Invalid, code = ${res.responseCode}")))
                    } else {
                        callback.onDataLoaded(Result.Error(Exception("openTreasureChest Invalid, " + "net code = ${res?.netErrorCode}")))
                    }
                }

                override fun onParseResponseInBackground(
                    res: NetResponse?
                ): Int? {
                    isRequestOpenIng = false
                    return if (res != null && res.isSuccessful) {
                        // Only errno is kept, and the middleware treats 0 as success. A body with
                        // no errno field also reads as 0 through optInt.
                        val json = JSONObject(res.decodedResponseStr)
                        ParsedData(null, json.optInt("errno"), json.optString("errmsg")).errno
                    } else {
                        null
                    }
                }
            }, 17, 136, true)
    }

    /**
     * try to parse response string as JSONObject.
     * <br></br><br></br>
     * ParsedData#data is guaranteed to be **NON-NULL** only when ParsedData#errno == 0.
     * Otherwise the data will be null.
     */
    fun parseData(responseString: String): ParsedData {
        // Any exception raised here is caught and turned into ParsedData with errno -23 and the
        // exception message. This includes the !! failing when errno is 0 but no data object is
        // present.
        return try {
            val jsonData = JSONObject(responseString)
            val errno = jsonData.optInt("errno")
            val errString = jsonData.optString("errmsg")
            val data = if (errno == 0) jsonData.optJSONObject("data")!! else null
            ParsedData(data, errno, errString)
        } catch (e: Exception) {
            ParsedData(null, -23, e.message)
        }
    }

    /**
     * Holds the response envelope, and data follows the rule stated on parseData.
     */
    data class ParsedData(
        val data: JSONObject?,
        val errno: Int,
        val errmsg: String?
    )
}
