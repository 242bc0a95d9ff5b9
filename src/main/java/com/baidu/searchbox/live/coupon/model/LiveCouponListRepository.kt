/*
 * Wraps the live room's coupon network calls: listing coupons, reading one coupon, fetching
 * pendant badges, claiming coupons, fetching buy info, resolving a jump link and sending an
 * operator report. Each request method builds a string map of parameters, calls fetchData on an
 * endpoint with a LiveNetCallback, decodes the body in onParseResponseInBackground and, in
 * onNetResponse, delivers a Result.Success or Result.Error through the given OnDataLoaded. A busy
 * flag for each request kind makes a repeat call return at once while that kind is in flight. Most
 * parsers go through parseData, which yields a data object only when errno is 0.
 */
package com.baidu.searchbox.live.coupon.model

import com.baidu.live.net.LiveNetCallback
import com.baidu.searchbox.live.coupon.data.LiveBuyModel
import com.baidu.searchbox.live.coupon.data.LiveCouponItemInfo
import com.baidu.searchbox.live.coupon.data.LiveCouponListModel
import com.baidu.searchbox.live.coupon.data.LiveCouponParams.FetchCouponListInfoParams
import com.baidu.searchbox.live.coupon.data.LiveCouponParams.FetchCouponPendantParams
import com.baidu.searchbox.live.coupon.data.LiveCouponParams.FetchCouponStatusParams
import com.baidu.searchbox.live.coupon.data.LiveCouponParams.GetCouponJumpLinkParams
import com.baidu.searchbox.live.coupon.data.LiveCouponParams.ReceiveBuyParams
import com.baidu.searchbox.live.coupon.data.LiveCouponParams.ReceiveCouponParams
import com.baidu.searchbox.live.coupon.data.LiveCouponParams.ReceiverSingleCouponParams
import com.baidu.searchbox.live.coupon.data.LiveCouponParams.ReportCouponFinishParams
import com.baidu.searchbox.live.coupon.data.LiveCouponPendantListModel
import com.baidu.searchbox.live.data.OnDataLoaded
import com.baidu.searchbox.live.data.Result
import com.baidu.searchbox.live.data.bean.LiveOperatorMsgBean
import com.baidu.searchbox.live.data.couponListInfoUrl
import com.baidu.searchbox.live.data.couponOrGoodsJumpSchemeUrl
import com.baidu.searchbox.live.data.couponPendantInfo
import com.baidu.searchbox.live.yy.impl.yynet.fetchData
import com.baidu.searchbox.live.data.liveReport
import com.baidu.searchbox.live.data.receiveCouponUrl
import com.baidu.searchbox.live.data.singleCouponInfoUrl
import com.baidu.searchbox.live.data.useInfo
import com.baidu.searchbox.live.interfaces.net.NetResponse
import com.baidu.searchbox.live.utils.DateTimeUtils
import org.json.JSONObject

class LiveCouponListRepository {
    /**
     * Busy flags, one per request kind. Each is set before its request is sent and cleared in both
     * callbacks, so a second call of the same kind is dropped until the first response comes back.
     * They are public vars, so callers can also read or reset them.
     */
    var isRequestListIng = false
    var isRequestCouponInfo = false
    var isRequestCouponPendant = false
    /**
     * Shared by receiveCoupon and receiveSingleCoupon, so a pending claim of either kind blocks
     * the other.
     */
    var isRequestReceiveCouponIng = false
    var isRequestReportIng = false
    var isRequestUseIng = false
    var isFetchJumpUrl = false

    /**
     * 拉取优惠券（商品）列表数据
     * @param params 请求参数
     * @param callback 拉取结果的回调
     */
    fun fetchCouponListInfo(
        params: FetchCouponListInfoParams,
        callback: OnDataLoaded<Result<LiveCouponListModel>>
    ) {
        // A duplicate call returns silently, and its callback is never invoked.
        if (isRequestListIng) {
            return
        }
        isRequestListIng = true

        // room_type is always sent as "0". scene_type is the coupon type in its string form.
        val map = mapOf(
            "room_id" to params.roomId,
            "room_type" to "0",
            "scene_type" to params.couponType.toString()
        )
        couponListInfoUrl.fetchData<LiveCouponListModel>(map,
            object : LiveNetCallback<LiveCouponListModel>() {
                override fun onNetResponse(res: NetResponse?, resData: LiveCouponListModel?) {
                    isRequestListIng = false
                    // Branch order matters. Any non-null resData wins as Success. Otherwise an
                    // HTTP failure reports responseCode. Everything else, including a null res or
                    // a body that parsed to null, reports netErrorCode, which prints as null when
                    // res is null.
                    when {
                        resData != null -> {
                            callback.onDataLoaded(Result.Success(resData))
                        }

                        res != null && !res.isSuccessful -> {
                            callback.onDataLoaded(Result.Error(Exception("fetchCouponListInfo Invalid, code = ${res.responseCode}")))
                        }

                        else -> {
                            callback.onDataLoaded(Result.Error(Exception("fetchCouponListInfo Invalid, net code = ${res?.netErrorCode}")))
                        }
                    }
                }

                // Returns null for a missing or failed response. Otherwise parseData's data object
                // goes to LiveCouponListModel.toModel; that object is null when errno is non-zero
                // or the body cannot be parsed.
                override fun onParseResponseInBackground(res: NetResponse?): LiveCouponListModel? {
                    isRequestListIng = false
                    return if (res != null && res.isSuccessful) {
                        val jsonStr = parseData(res.decodedResponseStr)
                        LiveCouponListModel.toModel(jsonStr.data)
                    } else {
                        null
                    }
                }
            }, 17, 128, true)
    }

    /**
     * 拉取单张优惠券信息
     * @param params 请求参数
     * @param onDataLoaded 拉取结果的回调
     */
    fun fetchSingleCouponInfo(
        params: FetchCouponStatusParams,
        onDataLoaded: OnDataLoaded<Result<LiveCouponItemInfo>>
    ) {
        if (isRequestCouponInfo) {
            return
        }
        isRequestCouponInfo = true
        val map = mapOf("room_id" to params.roomId)
        singleCouponInfoUrl.fetchData<LiveCouponItemInfo>(map,
            object : LiveNetCallback<LiveCouponItemInfo>() {
                override fun onNetResponse(res: NetResponse?, resData: LiveCouponItemInfo?) {
                    isRequestCouponInfo = false
                    when {
                        resData != null -> {
                            onDataLoaded.onDataLoaded(Result.Success(resData))
                        }

                        res != null && !res.isSuccessful -> {
                            onDataLoaded.onDataLoaded(Result.Error(Exception("fetchCouponListInfo Invalid, code = ${res.responseCode}")))
                        }

                        else -> {
                            onDataLoaded.onDataLoaded(Result.Error(Exception("fetchCouponListInfo Invalid, net code = ${res?.netErrorCode}")))
                        }
                    }
                }

                override fun onParseResponseInBackground(res: NetResponse?): LiveCouponItemInfo? {
                    isRequestCouponInfo = false
                    return if (res != null && res.isSuccessful) {
                        val jsonStr = parseData(res.decodedResponseStr)
                        // The data object is handed to parseJson together with true. A non-zero
                        // errno means null is passed as data.
                        LiveCouponItemInfo.parseJson(jsonStr.data, true)
                    } else {
                        null
                    }
                }
            }, 17, 151, true)
    }

    /**
     * 拉取优惠券小角标
     * @param params 请求参数
     * @param callback 拉取结果的回调
     */
    fun requestCouponPendant(
        params: FetchCouponPendantParams,
        callback: OnDataLoaded<Result<LiveCouponPendantListModel>>
    ) {
        if (isRequestCouponPendant) return
        isRequestCouponPendant = true
        val map = mapOf("room_id" to params.roomId)
        couponPendantInfo.fetchData<LiveCouponPendantListModel>(map,
            object : LiveNetCallback<LiveCouponPendantListModel>() {
                override fun onNetResponse(
                    res: NetResponse?,
                    resData: LiveCouponPendantListModel?
                ) {
                    isRequestCouponPendant = false
                    when {
                        resData != null -> {
                            callback.onDataLoaded(Result.Success(resData))
                        }

                        res != null && !res.isSuccessful -> {
                            callback.onDataLoaded(Result.Error(Exception("fetchCouponListInfo Invalid, code = ${res.responseCode}")))
                        }

                        else -> {
                            callback.onDataLoaded(Result.Error(Exception("fetchCouponListInfo Invalid, net code = ${res?.netErrorCode}")))
                        }
                    }
                }

                override fun onParseResponseInBackground(res: NetResponse?): LiveCouponPendantListModel? {
                    isRequestCouponPendant = false
                    return if (res != null && res.isSuccessful) {
                        val jsonStr = parseData(res.decodedResponseStr)
                        // Unlike the list parser, this one forwards errno and errmsg along with
                        // data, so the pendant model gets the server status even when data is
                        // null.
                        LiveCouponPendantListModel.toModel(jsonStr.errno, jsonStr.errmsg, jsonStr.data)
                    } else {
                        null
                    }
                }
            }, 17, 155, true)
    }

    /**
     * 领取优惠券
     * @param params 领券接口的请求参数
     * @param callback 领券接口的回调
     */
    fun receiveCoupon(
        roomId: String?,
        params: ReceiveCouponParams,
        callback: OnDataLoaded<Result<Int>>
    ) {
        if (isRequestReceiveCouponIng) {
            return
        }
        isRequestReceiveCouponIng = true
        // article_id carries the room id, and a null room id becomes an empty string. The coupon
        // fields come from params.itemInfo, with couponUseType sent in string form.
        val map: MutableMap<String, String?> = mutableMapOf(
            "coupon_id" to params.itemInfo.couponId,
            "coupon_use_type" to params.itemInfo.couponUseType.toString(),
            "article_id" to roomId.orEmpty()
        )
        // 任务券的起止时间直接上传，其余按 yyyy-MM-dd 转为时间戳
        if (params.source == "task_coupon") {
            map["coupon_start_time"] = params.itemInfo.couponStartTime
            map["coupon_end_time"] = params.itemInfo.couponEndTime
        } else {
            map["coupon_start_time"] = DateTimeUtils.getTimestamp(params.itemInfo.couponStartTime, "yyyy-MM-dd")
            map["coupon_end_time"] = DateTimeUtils.getTimestamp(params.itemInfo.couponEndTime, "yyyy-MM-dd")
        }
        receiveCouponUrl.fetchData<Int>(map, object : LiveNetCallback<Int>() {
            override fun onNetResponse(res: NetResponse?, resData: Int?) {
                isRequestReceiveCouponIng = false
                when {
                    resData != null -> {
                        callback.onDataLoaded(Result.Success(resData))
                    }

                    res != null && !res.isSuccessful -> {
                        callback.onDataLoaded(Result.Error(Exception("receiveCoupon Invalid, code = ${res.responseCode}")))
                    }

                    else -> {
                        callback.onDataLoaded(Result.Error(Exception("receiveCoupon Invalid, net code = ${res?.netErrorCode}")))
                    }
                }
            }

            override fun onParseResponseInBackground(res: NetResponse?): Int? {
                isRequestReceiveCouponIng = false
                return if (res != null && res.isSuccessful) {
                    // Reads errno straight from the body instead of through parseData, so a
                    // missing data object does not matter for claims.
                    val jsonObject = JSONObject(res.decodedResponseStr)
                    val parsedData = ParsedData(null, jsonObject.optInt("errno"), jsonObject.optString("errmsg"))
                    // Copying errno into netErrorCode lets onNetResponse report the business code.
                    // For errno 1, this block returns null while res is still successful, so the
                    // else branch there builds "net code = 1".
                    res.netErrorCode = parsedData.errno
                    when (parsedData.errno) {
                        // Zero and the six codes 230000 to 230005 are returned as the value, so
                        // the caller receives them inside Result.Success and must tell them apart
                        // itself. Any other errno becomes null and so an error.
                        0, 230005, 230000, 230001, 230003, 230002, 230004 -> {
                            parsedData.errno
                        }

                        else -> {
                            null
                        }
                    }
                } else {
                    null
                }

            }
        }, 17, 129, true)
    }

    fun receiveSingleCoupon(
        params: ReceiverSingleCouponParams,
        onDataLoaded: OnDataLoaded<Result<Int>>
    ) {
        // A null couponId returns before the busy flag is touched, so no request is sent and no
        // callback runs.
        if (params.couponId == null) {
            return
        }
        if (isRequestReceiveCouponIng) {
            return
        }
        isRequestReceiveCouponIng = true
        // Unlike receiveCoupon, only article_id and coupon_id are sent, with no use type or
        // validity times.
        val map = mapOf(
            "article_id" to params.roomId.orEmpty(),
            "coupon_id" to params.couponId
        )
        receiveCouponUrl.fetchData<Int>(map, object : LiveNetCallback<Int>() {
            override fun onNetResponse(res: NetResponse?, resData: Int?) {
                isRequestReceiveCouponIng = false
                when {
                    resData != null -> {
                        onDataLoaded.onDataLoaded(Result.Success(resData))
                    }

                    res != null && !res.isSuccessful -> {
                        onDataLoaded.onDataLoaded(Result.Error(Exception("receiveCoupon Invalid, code = ${res.responseCode}")))
                    }

                    else -> {
                        onDataLoaded.onDataLoaded(Result.Error(Exception("receiveCoupon Invalid, net code = ${res?.netErrorCode}")))
                    }
                }
            }

            // Same errno handling as receiveCoupon: errno is copied into netErrorCode, and 0 or
            // 230000 through 230005 become Success values.
            override fun onParseResponseInBackground(res: NetResponse?): Int? {
                isRequestReceiveCouponIng = false
                return if (res != null && res.isSuccessful) {
                    val jsonObject = JSONObject(res.decodedResponseStr)
                    val parsedData = ParsedData(null, jsonObject.optInt("errno"), jsonObject.optString("errmsg"))
                    res.netErrorCode = parsedData.errno
                    when (parsedData.errno) {
                        0, 230005, 230000, 230001, 230003, 230002, 230004 -> {
                            parsedData.errno
                        }

                        else -> {
                            null
                        }
                    }
                } else {
                    null
                }
            }
        }, 17, 129, true)
    }

    // 拉取购买信息
    fun fetchBuyInfo(
        params: ReceiveBuyParams,
        callback: OnDataLoaded<Result<LiveBuyModel>>
    ) {
        if (isRequestUseIng) {
            return
        }

        isRequestUseIng = true

        // room_id and coupon_id are passed as given, without the orEmpty substitution the claim
        // methods apply.
        val param = mapOf(
            "room_id" to params.roomId,
            "coupon_id" to params.couponId
        )
        useInfo.fetchData<LiveBuyModel>(
            param,
            object : LiveNetCallback<LiveBuyModel>() {
                override fun onNetResponse(res: NetResponse?, resData: LiveBuyModel?) {
                    isRequestUseIng = false
                    when {
                        resData != null -> {
                            callback.onDataLoaded(Result.Success(resData))
                        }

                        res != null && !res.isSuccessful -> {
                            callback.onDataLoaded(Result.Error(Exception("fetchCouponListInfo Invalid, code = ${res.responseCode}")))
                        }

                        else -> {
                            callback.onDataLoaded(Result.Error(Exception("fetchCouponListInfo Invalid, net code = ${res?.netErrorCode}")))
                        }
                    }
                }

                // parseData's data, null when errno is non-zero, goes to LiveBuyModel.toModel. A
                // failed HTTP response skips parsing and yields null.
                override fun onParseResponseInBackground(res: NetResponse?): LiveBuyModel? {
                    isRequestUseIng = false
                    return if (res != null && res.isSuccessful) {
                        val jsonStr = parseData(res.decodedResponseStr)
                        LiveBuyModel.toModel(jsonStr.data)
                    } else {
                        null
                    }
                }
            },
            17,
            156,
            true
        )
    }

    fun fetchCouponJumpUrl(
        params: GetCouponJumpLinkParams,
        onDataLoaded: OnDataLoaded<Result<String>>
    ) {
        // Both this null check and the busy check below return with no callback, so the caller
        // gets no result in either case.
        if (params.couponId == null) {
            return
        }

        if (isFetchJumpUrl) {
            return
        }

        isFetchJumpUrl = true

        // type carries optType in string form.
        val map = mapOf(
            "coupon_id" to params.couponId,
            "room_id" to params.roomId,
            "type" to params.optType.toString()
        )

        couponOrGoodsJumpSchemeUrl.fetchData<String>(map,
            object : LiveNetCallback<String>() {
                override fun onNetResponse(res: NetResponse?, resData: String?) {
                    isFetchJumpUrl = false
                    when {
                        resData != null -> {
                            onDataLoaded.onDataLoaded(Result.Success(resData))
                        }

                        res != null && !res.isSuccessful -> {
                            onDataLoaded.onDataLoaded(Result.Error(Exception("fetchCouponListInfo Invalid, code = ${res.responseCode}")))
                        }

                        else -> {
                            onDataLoaded.onDataLoaded(Result.Error(Exception("fetchCouponListInfo Invalid, net code = ${res?.netErrorCode}")))
                        }
                    }
                }

                override fun onParseResponseInBackground(res: NetResponse?): String? {
                    isFetchJumpUrl = false
                    return if (res != null && res.isSuccessful) {
                        val jsonStr = parseData(res.decodedResponseStr)
                        // Only the slink field of data is returned. optString gives an empty
                        // string when slink is absent, so a missing link still arrives as
                        // Success(""). A non-zero errno leaves data null, and this returns null.
                        jsonStr.data?.optString("slink")
                    } else {
                        null
                    }
                }
            }, 17, 152, true)
    }

    /**
     * Splits a response body into data, errno and errmsg. A body with errno 0 and a data object
     * yields that object. A body with errno 5 yields null data and errno 5. optInt treats a
     * missing errno as 0, so such a body must carry a data object.
     */
    fun parseData(responseString: String): ParsedData {
        return try {
            val jsonObject = JSONObject(responseString)
            val errno = jsonObject.optInt("errno")
            val errmsg = jsonObject.optString("errmsg")
            // With errno 0 but no data object, the !! throws, and the catch turns that into errno
            // -23.
            val data = if (errno == 0) jsonObject.optJSONObject("data")!! else null

            ParsedData(
                data,
                errno,
                errmsg
            )
        } catch (e: Exception) {
            // Any failure, including malformed JSON, becomes errno -23 with no data and the
            // exception message as errmsg.
            ParsedData(null, -23, e.message)
        }
    }

    /**
     * Sends the map from request.toMap() and parses the whole body into a LiveOperatorMsgBean
     * instead of going through parseData.
     */
    fun sendLiveOperatorMsg(request: ReportCouponFinishParams, callback: OnDataLoaded<Result<LiveOperatorMsgBean>>) {
        if (isRequestReportIng) return
        isRequestReportIng = true
        liveReport.fetchData<LiveOperatorMsgBean>(
            request.toMap(),
            object : LiveNetCallback<LiveOperatorMsgBean>() {
                override fun onNetResponse(res: NetResponse?, resData: LiveOperatorMsgBean?) {
                    isRequestReportIng = false
                    when {
                        // An HTTP failure is reported first. Otherwise Success needs netErrorCode
                        // 0 and a parsed bean, and any other net code becomes an error that
                        // carries that code.
                        res != null && !res.isSuccessful -> {
                            callback.onDataLoaded(Result.Error(Exception("LiveOperation Invalid, code = ${res.responseCode}")))
                        }

                        res != null && res.netErrorCode == 0 -> {
                            resData?.let { callback.onDataLoaded(Result.Success(it)) }
                        }

                        else -> {
                            callback.onDataLoaded(Result.Error(Exception("LiveOperation Invalid errorno, code = ${res?.netErrorCode}")))
                        }
                    }
                }

                override fun onParseResponseInBackground(res: NetResponse?): LiveOperatorMsgBean? {
                    isRequestReportIng = false
                    return if (res != null && res.isSuccessful) {
                        val jsonStr = res.decodedResponseStr
                        // A blank body yields null. Otherwise a fresh bean fills itself from the
                        // raw JSON string through loadFromJSON.
                        if (jsonStr.isNotBlank()) {
                            LiveOperatorMsgBean().apply {
                                loadFromJSON(jsonStr)
                            }
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                }
            },
            17,
            104,
            true
        )
    }

    /**
     * Result of parseData. data is non-null only when errno is 0 and the body had a data object.
     * The claim parsers build it with null data just to hold errno and errmsg.
     */
    data class ParsedData(
        val data: JSONObject?,
        val errno: Int,
        val errmsg: String?
    )
}
