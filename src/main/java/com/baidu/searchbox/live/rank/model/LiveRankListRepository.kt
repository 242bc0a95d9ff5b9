/*
 * Fetches four kinds of live-room rank lists over the network and reports each one to the caller's
 * OnDataLoaded callback as Result.Success or Result.Error. Each fetch method builds a string
 * parameter map and passes fetchData an anonymous LiveNetCallback. Its onParseResponseInBackground
 * turns a successful response into a model through parseData, and its onNetResponse clears that
 * list's duplicate guard and picks Success or Error. The general list is guarded per type and
 * scope in a set, and every other list by its own boolean flag. A call made while its guard is set
 * returns at once and its callback is never invoked.
 */
package com.baidu.searchbox.live.rank.model

import com.baidu.live.net.LiveNetCallback
import com.baidu.searchbox.live.data.OnDataLoaded
import com.baidu.searchbox.live.data.Result
import com.baidu.searchbox.live.data.consultRankListInfo
import com.baidu.searchbox.live.yy.impl.yynet.fetchData
import com.baidu.searchbox.live.data.onlineRankListInfo
import com.baidu.searchbox.live.data.rankListInfo
import com.baidu.searchbox.live.data.shopRankListInfo
import com.baidu.searchbox.live.interfaces.net.NetResponse
import com.baidu.searchbox.live.rank.data.LiveOnlineRankListModel
import com.baidu.searchbox.live.rank.data.LiveRankListModel
import com.baidu.searchbox.live.rank.data.LiveRankParams
import com.baidu.searchbox.live.rank.data.LiveShopRankListModel
import org.json.JSONObject

class LiveRankListRepository {

    /**
     * Type and scope of each fetchRankListInfo request in flight; the shop and consult lists have
     * their own flags below, so a pending request of one list never drops a request of another.
     */
    private val pendingRankLists = HashSet<String>()

    /**
     * Set by fetchShopRankListInfo before its request and cleared only in that request's
     * onNetResponse; while true, further shop calls are dropped.
     */
    var isShopRankRequestListIng = false

    /**
     * Same guard for fetchConsultRankListInfo, independent of the shop flag even though both lists
     * share one model type.
     */
    var isConsultRankRequestListIng = false

    /**
     * Guard for fetchOnlineRankListInfo; one flag for the whole repository, not one per room.
     */
    var isOnlineRankRequestListIng = false

    fun fetchRankListInfo(params: LiveRankParams.FetchRankListInfoParams, callback: OnDataLoaded<Result<LiveRankListModel>>) {

        // A repeat of a list still in flight is dropped here and never invokes the callback; the
        // pending request answers for it.
        val rankList = params.type.toString() + "_" + params.scope
        // HashSet.add returns false when the key is already present, so type 1 with scope "day"
        // gives key "1_day", and it blocks only that same pair.
        if (!pendingRankLists.add(rankList)) {
            return
        }

        val convertParams = mapOf(
                "type" to params.type.toString(),
                "scope" to params.scope,
                "room_id" to params.room_id,
                "uk" to params.uk)


        fetchData<LiveRankListModel>(rankListInfo, convertParams, object : LiveNetCallback<LiveRankListModel>() {

            override fun onNetResponse(netData: NetResponse?, data: LiveRankListModel?) {

                // Removed before the callback runs, so the callback can start a new fetch of the
                // same list, and an error response releases the key as well.
                pendingRankLists.remove(rankList)

                // Cases are checked in order: any model means success; otherwise a failed response
                // reports its responseCode; otherwise netErrorCode is reported, or the text "null"
                // when no response object exists.
                when {
                    data != null -> callback.onDataLoaded(Result.Success(data))
                    netData != null && !netData.isSuccessful -> callback.onDataLoaded(Result.Error(Exception("fetchRankListInfo Invalid, " + "code = " + netData.responseCode)))
                    else -> callback.onDataLoaded(Result.Error(Exception("fetchRankListInfo Invalid, " + "net code = " + if (netData == null) null else netData.netErrorCode)))
                }
            }

            override fun onParseResponseInBackground(netData: NetResponse?): LiveRankListModel? {

                // Only successful responses are parsed; returning null here leads onNetResponse
                // into one of its error branches.
                if (netData != null && netData.isSuccessful) {

                    // parseData yields null data when errno is nonzero or the body cannot be read,
                    // and that null is passed to toModel unchanged.
                    val parsedData = parseData(netData.decodedResponseStr)
                    return LiveRankListModel.toModel(parsedData.data)
                }

                return null
            }
        }, 17, 125, true)
    }

    /**
     * 在直播间内获取主播排行榜信息
     */
    fun fetchOnlineRankListInfo(params: LiveRankParams.FetchOnlineRankListInfoParams, callback: OnDataLoaded<Result<LiveOnlineRankListModel>>) {

        // Because the flag ignores room_id, a request for a second room while the first is pending
        // is dropped too.
        if (isOnlineRankRequestListIng) {
            return
        }
        isOnlineRankRequestListIng = true

        val convertParams = mapOf(
                "room_id" to params.room_id)

        fetchData<LiveOnlineRankListModel>(onlineRankListInfo, convertParams, object : LiveNetCallback<LiveOnlineRankListModel>() {

            override fun onNetResponse(netData: NetResponse?, data: LiveOnlineRankListModel?) {

                // Cleared before reporting so the callback may immediately request the online list
                // again.
                isOnlineRankRequestListIng = false

                when {
                    data != null -> callback.onDataLoaded(Result.Success(data))
                    netData != null && !netData.isSuccessful -> callback.onDataLoaded(Result.Error(Exception("fetchOnlineRankListInfo Invalid, " + "code = " + netData.responseCode)))
                    else -> callback.onDataLoaded(Result.Error(Exception("fetchOnlineRankListInfo Invalid, " + "net code = " + if (netData == null) null else netData.netErrorCode)))
                }
            }

            override fun onParseResponseInBackground(netData: NetResponse?): LiveOnlineRankListModel? {

                if (netData != null && netData.isSuccessful) {

                    val parsedData = parseData(netData.decodedResponseStr)
                    return LiveOnlineRankListModel.toModel(parsedData.data)
                }

                return null
            }
        }, 17, 134, true)
    }

    /**
     * 在直播间内获取主播商品信息
     */
    fun fetchShopRankListInfo(params: LiveRankParams.FetchShopRankListInfoParams, callback: OnDataLoaded<Result<LiveShopRankListModel>>) {

        // Same drop-while-pending rule as the online list, using the shop flag.
        if (isShopRankRequestListIng) {
            return
        }
        isShopRankRequestListIng = true

        val convertParams = mapOf(
                "room_id" to params.room_id)

        fetchData<LiveShopRankListModel>(shopRankListInfo, convertParams, object : LiveNetCallback<LiveShopRankListModel>() {

            override fun onNetResponse(netData: NetResponse?, data: LiveShopRankListModel?) {

                // Cleared before reporting so a retry from the callback is not dropped.
                isShopRankRequestListIng = false

                when {
                    data != null -> callback.onDataLoaded(Result.Success(data))
                    netData != null && !netData.isSuccessful -> callback.onDataLoaded(Result.Error(Exception("fetchRankListInfo Invalid, " + "code = " + netData.responseCode)))
                    else -> callback.onDataLoaded(Result.Error(Exception("fetchRankListInfo Invalid, " + "net code = " + if (netData == null) null else netData.netErrorCode)))
                }
            }

            override fun onParseResponseInBackground(netData: NetResponse?): LiveShopRankListModel? {

                if (netData != null && netData.isSuccessful) {

                    val parsedData = parseData(netData.decodedResponseStr)
                    return LiveShopRankListModel.toModel(parsedData.data)
                }

                return null
            }
        }, 17, 143, true)

    }

    /**
     * Requests the consult list and parses it into the same model as the shop list, guarded by its
     * own flag.
     */
    fun fetchConsultRankListInfo(params: LiveRankParams.FetchConsultRankListInfoParams, callback: OnDataLoaded<Result<LiveShopRankListModel>>) {

        if (isConsultRankRequestListIng) {
            return
        }
        isConsultRankRequestListIng = true

        val convertParams = mapOf(
                "room_id" to params.room_id)

        fetchData<LiveShopRankListModel>(consultRankListInfo, convertParams, object : LiveNetCallback<LiveShopRankListModel>() {

            override fun onNetResponse(netData: NetResponse?, data: LiveShopRankListModel?) {

                // Cleared before reporting, matching the other lists.
                isConsultRankRequestListIng = false

                when {
                    data != null -> callback.onDataLoaded(Result.Success(data))
                    netData != null && !netData.isSuccessful -> callback.onDataLoaded(Result.Error(Exception("fetchRankListInfo Invalid, " + "code = " + netData.responseCode)))
                    else -> callback.onDataLoaded(Result.Error(Exception("fetchRankListInfo Invalid, " + "net code = " + if (netData == null) null else netData.netErrorCode)))
                }
            }

            override fun onParseResponseInBackground(netData: NetResponse?): LiveShopRankListModel? {

                if (netData != null && netData.isSuccessful) {

                    val parsedData = parseData(netData.decodedResponseStr)
                    return LiveShopRankListModel.toModel(parsedData.data)
                }

                return null
            }
        }, 17, 144, true)

    }

    /**
     * A missing errno reads as 0 through optInt. With errno 0 the data object is required, and the
     * !! throws when it is absent. The catch turns that, or invalid JSON, into errno -23 with the
     * exception message. Example: {"errno":5,"errmsg":"x"} gives (null, 5, "x"), and {"errno":0}
     * gives (null, -23, message).
     */
    fun parseData(responseString: String): ParsedData {
        return try {
            val responseJsonObject = JSONObject(responseString)
            val errno = responseJsonObject.optInt("errno")
            val errmsg = responseJsonObject.optString("errmsg")
            val data = if (errno == 0) responseJsonObject.optJSONObject("data")!! else null
            ParsedData(data, errno, errmsg)
        } catch (e: Exception) {
            ParsedData(null, -23, e.message)
        }
    }

    /**
     * data is non-null only when errno was 0 and a data object existed; errmsg can be null only on
     * the exception path.
     */
    data class ParsedData(
            val data: JSONObject?,
            val errno: Int,
            val errmsg: String?
    )
}
