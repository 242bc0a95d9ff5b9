/*
 * Sends three live-auction requests (raising a bid, loading the flash-goods popup and loading the
 * goods list) and turns each response into a Result for an OnDataLoaded callback. Each request
 * kind has its own busy flag. The flag is set before fetchData and cleared in both
 * onParseResponseInBackground and onNetResponse. While it is set, a new call of that kind returns
 * at once. Bodies are parsed in onParseResponseInBackground, and the parsed model, or its absence,
 * then picks Success or Error in onNetResponse.
 */
package com.baidu.searchbox.live.auction.model

import com.baidu.live.net.LiveNetCallback
import com.baidu.searchbox.live.auction.data.LiveAuctionParams
import com.baidu.searchbox.live.data.OnDataLoaded
import com.baidu.searchbox.live.data.Result
import com.baidu.searchbox.live.yy.impl.yynet.fetchData
import com.baidu.searchbox.live.data.flashGoodsInfo
import com.baidu.searchbox.live.data.goodsListUrl
import com.baidu.searchbox.live.data.priceIncreaseInfo
import com.baidu.searchbox.live.goods.model.LiveShoppingParser
import com.baidu.searchbox.live.interfaces.net.NetResponse
import org.json.JSONObject

class LiveAuctionRepository {

    /**
     * Busy flags, one per request kind, guarding fetchGoodsListInfo, fetchFlashGoods and
     * auctionIncreasePrice in that order.
     */
    var isRequestScheme = false
    var isRequestFlashModel = false
    var isRequestIncreasePrice = false

    fun auctionIncreasePrice(
            params: LiveAuctionParams.AuctionIncreasePriceParams,
            callback: OnDataLoaded<Result<LiveAuctionIncreaseModel>>
    ) {
        // A bid already in flight makes this call a no-op, and the callback is never invoked for
        // the dropped call.
        if (isRequestIncreasePrice) return
        isRequestIncreasePrice = true
        // money goes out in its string form, so a money value of 500 is sent as "500".
        val map = mapOf(
                "goods_id" to params.goodId,
                "money" to "${params.money}",
                "nick_name" to  params.nickName,
                "icon" to params.icon,
                "room_id" to params.roomId
        )
        fetchData(priceIncreaseInfo, map,
                object : LiveNetCallback<LiveAuctionIncreaseModel>() {
                    override fun onNetResponse(
                            response: NetResponse?,
                            resData: LiveAuctionIncreaseModel?
                    ) {
                        isRequestIncreasePrice = false
                        // Success needs only a parsed model. Otherwise, a non-null failed response
                        // reports its responseCode. A null response, or a successful one with no
                        // parsed model, reports netErrorCode, which prints as null when response
                        // is null.
                        if (resData != null) {
                            callback.onDataLoaded(Result.Success(resData))
                        } else {
                            if (response != null && !response.isSuccessful) {
                                callback.onDataLoaded(Result.Error(Exception(
                                        "fetch flash goods Invalid, code = ${response.responseCode}")
                                ))
                            } else {
                                callback.onDataLoaded(Result.Error(Exception(
                                        "fetch flash goods Invalid, " +
                                                "net code = ${response?.netErrorCode}"
                                )))
                            }
                        }
                    }

                    override fun onParseResponseInBackground(response: NetResponse?):
                            LiveAuctionIncreaseModel? {
                        isRequestIncreasePrice = false
                        // Only a successful response is parsed: its whole body is read as one JSON
                        // object and handed to LiveAuctionIncreaseModel.parseToModel.
                        return if (response != null && response.isSuccessful) {
                            val jsonObject =
                                    JSONObject(response.decodedResponseStr)
                            LiveAuctionIncreaseModel.parseToModel(jsonObject)
                        } else {
                            null
                        }
                    }
                }, 17, 158, true
        )
    }

    fun fetchFlashGoods(
            params: LiveAuctionParams.FetchFlashGoodsParams,
            callback: OnDataLoaded<Result<LiveFlashGoodsPopModel>>
    ) {
        // Same in-flight guard as auctionIncreasePrice, using isRequestFlashModel.
        if (isRequestFlashModel) return
        isRequestFlashModel = true
        val map = mapOf(
                "room_id" to params.roomId,
                "nick_name" to params.nickName,
                "icon" to params.icon
        )
        fetchData(flashGoodsInfo, map,
                object : LiveNetCallback<LiveFlashGoodsPopModel>() {
                    override fun onNetResponse(
                            response: NetResponse?,
                            resData: LiveFlashGoodsPopModel?
                    ) {
                        isRequestFlashModel = false
                        if (resData != null) {
                            callback.onDataLoaded(Result.Success(resData))
                        } else {
                            if (response != null && !response.isSuccessful) {
                                callback.onDataLoaded(Result.Error(Exception(
                                        "fetch flash goods Invalid, code = ${response.responseCode}")
                                ))
                            } else {
                                callback.onDataLoaded(Result.Error(Exception(
                                        "fetch flash goods Invalid, " +
                                                "net code = ${response?.netErrorCode}"
                                )))
                            }
                        }
                    }

                    override fun onParseResponseInBackground(response: NetResponse?):
                            LiveFlashGoodsPopModel? {
                        isRequestFlashModel = false
                        return if (response != null && response.isSuccessful) {
                            // errno is not checked here. On a non-zero errno or a parse failure,
                            // data.data is null, yet LiveFlashGoodsPopModel.parseToModel(null)
                            // still returns a default-valued model, so the callback then receives
                            // Success.
                            val data = parseData(response.decodedResponseStr)
                            LiveFlashGoodsPopModel.parseToModel(data.data)
                        } else {
                            null
                        }
                    }
                }, 17, 157, true
        )
    }


    fun fetchGoodsListInfo(
            params: LiveAuctionParams.AuctionSchemeParams,
            callback: OnDataLoaded<Result<LiveGoodListModel>>
    ) {
        if (isRequestScheme) return
        isRequestScheme = true
        val map = mapOf(
                "room_id" to params.roomId,
                "room_type" to "0",
                "goods_id" to params.goodId,
                "goods_tag" to params.tag,
                "view_status" to "1",
                "ext" to params.ext,
                "request_time" to "${System.currentTimeMillis()/1000}"
        )
        fetchData(goodsListUrl, map,
                object : LiveNetCallback<LiveGoodListModel>() {
                    override fun onNetResponse(
                            response: NetResponse?,
                            resData: LiveGoodListModel?
                    ) {
                        isRequestScheme = false
                        // Unlike the other two requests, success here also needs a successful
                        // response. Every failure reports responseCode, which reads null when
                        // response is null.
                        if (response != null && response.isSuccessful && resData != null) {
                            callback.onDataLoaded(Result.Success(resData))
                        } else {
                            callback.onDataLoaded(Result.Error(Exception(
                                    "fetchGoodsListInfo Invalid, code =${response?.responseCode}")
                            ))
                        }
                    }

                    override fun onParseResponseInBackground(response: NetResponse?):
                            LiveGoodListModel? {
                        isRequestScheme = false
                        return if (response != null && response.isSuccessful) {
                            // A null body is passed on as an empty string, so parse always
                            // receives a String.
                            parse(response.decodedResponseStr ?: "")
                        } else {
                            null
                        }
                    }
                }, 17, 108, true
        )
    }

    /**
     * Builds the list model from a fresh LiveShoppingParser: parseJson returns the items, and
     * total, lastIndex and both schemes are read from that same parser afterwards.
     */
    fun parse(responseString: String): LiveGoodListModel {
        val model = LiveGoodListModel()
        val parser = LiveShoppingParser()
        model.shoppingItemList = parser.parseJson(responseString)
        model.total = parser.total
        model.index = parser.lastIndex
        model.preDownloadSwanScheme = parser.preDownloadSwanScheme
        model.orderCenterScheme = parser.orderCenterScheme
        return model
    }

    /**
     * Splits an errno/errmsg/data envelope. {"errno":0,"data":{...}} gives (data, 0, "");
     * {"errno":5,"errmsg":"busy"} gives (null, 5, "busy"). A missing errno reads as 0 and is
     * handled like success.
     */
    fun parseData(responseString: String): ParsedData {
        var data: JSONObject? = null
        var errno = 0
        var errmsg: String? = ""
        try {
            val json = JSONObject(responseString)
            errno = json.optInt("errno")
            errmsg = json.optString("errmsg")
            if (errno == 0) {
                // errno 0 without a data object is treated as an error: the thrown
                // NullPointerException is caught below.
                data = json.optJSONObject("data") ?:throw NullPointerException()
            }
        } catch (e: Exception) {
            // Any exception, from malformed JSON or missing data, replaces errno with -23 and sets
            // errmsg to the exception message, which is null for the bare NullPointerException.
            errno = -23
            errmsg = e.message
            data = null
        }
        return ParsedData(data, errno, errmsg)
    }

    /**
     * Result of parseData. data is non-null only when errno is 0.
     */
    data class ParsedData(val data: JSONObject?, val errno: Int, val errmsg: String?)
}
