/*
 * Fetches YY change info over the network and delivers it to a callback as a Result of
 * LiveYYChangeModel. yyChangeInfo starts the request unless one is already in flight. The
 * background parse step checks the HTTP outcome, runs parseData on the body and builds the model.
 * onNetResponse then reports success or an error through the callback. isRequestListIng is the
 * only shared state, and it gates overlapping calls.
 */
package com.baidu.searchbox.live.yy.model

import com.baidu.live.net.LiveNetCallback
import com.baidu.searchbox.live.data.OnDataLoaded
import com.baidu.searchbox.live.data.Result
import com.baidu.searchbox.live.yy.impl.yynet.fetchData
import com.baidu.searchbox.live.data.getYYChangeUrl
import com.baidu.searchbox.live.interfaces.net.NetResponse
import com.baidu.searchbox.live.yy.LiveYYMoneyChangeParams
import org.json.JSONObject

/**
 * 获取YY比例数据源
 * Repository
 */
class LiveYYChangeRepository {

    /**
     * Set when a request starts and cleared by either callback. While it is true, yyChangeInfo
     * returns without ever calling its callback.
     */
    var isRequestListIng = false

    fun parseData(responseString: String): ParsedData {
        try {
            val JSONObject = JSONObject(responseString)
            val errno = JSONObject.optInt("errno")
            val errmsg = JSONObject.optString("errmsg")

            // With errno 0 the data object is required: if it is missing, the !! throws, and the
            // catch below turns that into errno -23 with the exception message. Any nonzero errno
            // yields null data, so {"errno":5} gives ParsedData(null, 5, "").
            val data =
                if (errno == 0) {
                    JSONObject.optJSONObject("data")!!
                } else {
                    null
                }
            return ParsedData(data, errno, errmsg)
        } catch (e: Exception) {
            // Malformed JSON ends here too. Data is null and errno is nonzero.
            return ParsedData(null, -23, e.message)
        }
    }

    fun yyChangeInfo(params: LiveYYMoneyChangeParams.MoneyChangeParams, callback: OnDataLoaded<Result<LiveYYChangeModel>>) {
        if (isRequestListIng) {
            return
        }
        isRequestListIng = true
        val map = mapOf("mock" to "")

        fetchData(getYYChangeUrl(), map, object : LiveNetCallback<LiveYYChangeModel>() {
            override fun onNetResponse(res: NetResponse?, resData: LiveYYChangeModel?) {
                isRequestListIng = false
                // The parse step returns null when res is null or unsuccessful, or when the
                // body carries a nonzero errno or cannot be parsed.
                if (resData != null) {
                    callback.onDataLoaded(Result.Success(resData))
                } else {
                    if (res != null && !res.isSuccessful()) {
                        // 网络错误
                        callback.onDataLoaded(Result.Error(Exception("fetchCouponListInfo Invalid, code = ${res.responseCode}")))
                    } else {
                        // Reached when res is null, or when res is successful but resData is null.
                        // A null res puts "null" into the message.
                        callback.onDataLoaded(Result.Error(Exception("fetchCouponListInfo Invalid, net code = ${res?.netErrorCode}")))
                    }
                }
            }

            override fun onParseResponseInBackground(res: NetResponse?): LiveYYChangeModel? {
                isRequestListIng = false
                if (res != null && res.isSuccessful()) {
                    val rawString = res.decodedResponseStr
                    val response = parseData(rawString)
                    if (response.errno != 0) {
                        return null
                    }
                    return LiveYYChangeModel.toModel(response.data)
                }
                return null
            }
        }, 17, 159, true)
    }

    data class ParsedData(val data: JSONObject?, val errno: Int, val errmsg: String?)

}
