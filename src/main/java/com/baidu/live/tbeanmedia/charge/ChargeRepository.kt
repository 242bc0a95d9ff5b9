/*
 * Fetches a room's first-charge permission and reports it as a Result through an OnDataLoaded
 * callback. A flag drops overlapping calls and is cleared once the response reaches background
 * parsing. Parsing turns the JSON body into a FirstChargePermissionResult. onNetResponse then maps
 * a non-null result on a successful response to Success and anything else to Error.
 */
package com.baidu.live.tbeanmedia.charge

import com.baidu.live.net.LiveNetCallback
import com.baidu.live.tbeanmedia.data.FirstChargePermissionResult
import com.baidu.searchbox.live.data.OnDataLoaded
import com.baidu.searchbox.live.data.Result
import com.baidu.searchbox.live.yy.impl.yynet.fetchData
import com.baidu.searchbox.live.data.getFirstChargePermissionUrl
import com.baidu.searchbox.live.interfaces.net.NetResponse
import org.json.JSONObject

class ChargeRepository {

    /**
     * True from request start until its response is parsed; while true, new calls return without
     * any callback.
     */
    var isRequestPermissionIng = false

    fun fetchFirstChargePermission(
        roomId: String,
        callback: OnDataLoaded<Result<FirstChargePermissionResult>>
    ) {

        if (isRequestPermissionIng) {
            return
        }

        isRequestPermissionIng = true

        val params = mapOf( "room_id" to roomId)

        fetchData(
            getFirstChargePermissionUrl(),
            params,
            object : LiveNetCallback<FirstChargePermissionResult>() {
                override fun onParseResponseInBackground(res: NetResponse?): FirstChargePermissionResult? {
                    // Cleared before any check, so the next call can proceed even if this response
                    // failed or cannot be parsed.
                    isRequestPermissionIng = false
                    if (res == null || !res.isSuccessful) return null

                    return try {
                        val responseObj = JSONObject(res.decodedResponseStr)
                        val errNo = responseObj.optInt("errno")

                        // optInt gives 0 for a missing errno, so a body holding only a data object
                        // still yields a result.
                        if (errNo == 0) {
                            val dataObj = responseObj.optJSONObject("data")
                            if (dataObj != null) {
                                val result = FirstChargePermissionResult()
                                // A missing charge_enable also reads as 0.
                                result.chargeEnable = dataObj.optInt("charge_enable")
                                return result
                            }
                        }
                        null
                    } catch (e: Exception) {
                        null
                    }
                }

                override fun onNetResponse(res: NetResponse?, resData: FirstChargePermissionResult?) {
                    // A null parse result, such as from errno 3 or malformed JSON, lands in Error
                    // with the HTTP code, printed as null when res is null.
                    if (res != null && res.isSuccessful && resData != null) {
                        callback.onDataLoaded(Result.Success(resData))
                    } else {
                        callback.onDataLoaded(Result.Error(Exception("fetch chat wait queue Invalid, code =${res?.responseCode}")))
                    }
                }
            }
        )
    }
}
