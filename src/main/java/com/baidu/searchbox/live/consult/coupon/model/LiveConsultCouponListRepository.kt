/*
 * Sends the coupon list request and the coupon claim request through fetchData, and turns each
 * response into a Result for the caller's OnDataLoaded. Each method sets its own in-flight flag
 * before sending, so only one list request and one claim request can be pending at a time. Raw
 * responses go through parseData, which splits the envelope into errno, errmsg and data. The list
 * path then builds a LiveConsultCouponListModel, while the claim path returns ParsedData itself.
 */
package com.baidu.searchbox.live.consult.coupon.model

import android.text.TextUtils

import com.baidu.live.net.LiveNetCallback
import com.baidu.searchbox.live.consult.coupon.data.LiveConsultCouponListModel
import com.baidu.searchbox.live.consult.coupon.data.LiveConsultCouponParams
import com.baidu.searchbox.live.data.OnDataLoaded
import com.baidu.searchbox.live.data.Result
import com.baidu.searchbox.live.data.fetchData
import com.baidu.searchbox.live.data.getConsultCouponListInfoUrl
import com.baidu.searchbox.live.data.getConsultReceiveCouponUrl
import com.baidu.searchbox.live.interfaces.net.NetResponse

import org.json.JSONObject

/**
 * @PackageName:com.baidu.searchbox.live.consult.coupon.model
 * @FileName:LiveConsultCouponListRepository
 * @Description: 咨询优惠券
 */
class LiveConsultCouponListRepository {

    /**
     * This is set while a claim request is pending. A receiveSingleCoupon call made meanwhile
     * returns without invoking its callback.
     */
    var isRequestReceiveCouponIng: Boolean = false

    var isRequestListIng: Boolean = false

    /**
     * 优惠券
     */
    fun fetchCouponListInfo(paramsConsult: LiveConsultCouponParams.ConsultFetchCouponListInfoParams, callback: OnDataLoaded<Result<LiveConsultCouponListModel>>) {
        // A call made while a list request is pending is dropped, and its callback is never
        // invoked.
        if (isRequestListIng) {
            return
        }
        isRequestListIng = true
        val url = getConsultCouponListInfoUrl()
        // An empty coupon_id is left out of the query; for example, payPrice "990" with coupon_id
        // "" sends only price=990.
        val params: Map<String, Any> =  if(TextUtils.isEmpty(paramsConsult.coupon_id)){
            mapOf("price" to paramsConsult.payPrice)
        }else{
            mapOf("price" to paramsConsult.payPrice, "coupon_id" to paramsConsult.coupon_id)
        }
        fetchData(
                url,
                params,
                object : LiveNetCallback<LiveConsultCouponListModel>() {
                    override fun onParseResponseInBackground(res: NetResponse?): LiveConsultCouponListModel? {
                        isRequestListIng = false
                        return if (res?.isSuccessful == true) {
                            // When errno is nonzero, parseData returns null data, and toModel
                            // turns that into a model with an empty list rather than null.
                            val data = parseData(res.decodedResponseStr)
                            LiveConsultCouponListModel.toModel(data.data)
                        } else {
                            null
                        }
                    }

                    override fun onNetResponse(res: NetResponse?, resData: LiveConsultCouponListModel?) {
                        isRequestListIng = false
                        // A non-null model means success. Otherwise, an HTTP failure reports
                        // responseCode, and any other case reports netErrorCode.
                        if (resData != null) {
                            callback.onDataLoaded(Result.Success(resData))
                        } else if (res != null && !res.isSuccessful) {
                            callback.onDataLoaded(Result.Error(Exception("fetchCouponListInfo Invalid, code = ${res.responseCode}")))
                        } else {
                            callback.onDataLoaded(Result.Error(Exception("fetchCouponListInfo Invalid, net code = ${res?.netErrorCode}")))
                        }
                    }

                },
                17,
                153,
                true)
    }

    /**
     * This never throws: malformed JSON is caught and reported with errno -23 and the exception
     * message. A missing errno key reads as 0, so data is then returned, and any nonzero errno
     * drops data even when it is present.
     */
    fun parseData(responseString: String): ParsedData {
        try {
            val res = JSONObject(responseString)
            val errno = res.optInt("errno")
            val errMsg = res.optString("errmsg")
            val data = if (errno == 0) {
                res.optJSONObject("data")
            } else null
            return ParsedData(data, errno, errMsg)
        } catch (e: Exception) {
            return ParsedData(null, -23, e.message)
        }

    }

    /**
     * 领券
     */
    fun receiveSingleCoupon(paramsConsult: LiveConsultCouponParams.ConsultReceiverSingleCouponParams, onDataLoaded: OnDataLoaded<Result<ParsedData>>) {
        // A null roomId returns before the flag is set, so the callback is never invoked.
        if(paramsConsult.roomId == null){
            return
        }
        if (isRequestReceiveCouponIng) {
            return
        }
        isRequestReceiveCouponIng = true
        val url = getConsultReceiveCouponUrl()
        val params: Map<String, Any> = mapOf("room_id" to paramsConsult.roomId)
        fetchData(
                url,
                params,
                object : LiveNetCallback<ParsedData>() {
                    override fun onParseResponseInBackground(res: NetResponse?): ParsedData? {
                        isRequestReceiveCouponIng = false
                        if (res?.isSuccessful == true) {
                            JSONObject(res.decodedResponseStr)
                            val parsedData = parseData(res.decodedResponseStr)
                            // The server errno replaces netErrorCode, so an errno outside the
                            // accepted set is the value shown as the net code when this response
                            // object reaches onNetResponse.
                            res.netErrorCode = parsedData.errno
                            // Success (0) and the seven claim statuses from 280003 to 280009 are
                            // all returned as data so the caller can react to each one. Any other
                            // errno yields null and becomes an error.
                            return if (parsedData.errno == 0 || parsedData.errno == RECEIVE_COUPON_STUATUS_ACTIVITY_NOT_STAR || parsedData.errno == RECEIVE_COUPON_STUATUS_ACTIVITY_ALREADY_END
                                    || parsedData.errno == RECEIVE_COUPON_STUATUS_COUNTING_DOWN || parsedData.errno == RECEIVE_COUPON_STUATUS_DUPLICATE_TAKE_COUPON
                                    || parsedData.errno == RECEIVE_COUPON_STUATUS_COUPON_EMPTY_STOCK || parsedData.errno == RECEIVE_COUPON_STUATUS_TAKE_COUPON_TYPE_ERROR || parsedData.errno == RECEIVE_COUPON_STUATUS_SYSTEM_BUSY) {
                                parsedData
                            } else {
                                null
                            }
                        } else {
                            return null
                        }
                    }

                    override fun onNetResponse(res: NetResponse?, resData: ParsedData?) {
                        // The claim result is a success whenever ParsedData came back, so callers
                        // must check its errno before treating the coupon as claimed.
                        isRequestReceiveCouponIng = false
                        if (resData != null) {
                            onDataLoaded.onDataLoaded(Result.Success(resData))
                        } else if (res != null && !res.isSuccessful) {
                            onDataLoaded.onDataLoaded(Result.Error(Exception("receiveCoupon Invalid, code = ${res.responseCode}")))
                        } else {
                            onDataLoaded.onDataLoaded(Result.Error(Exception("receiveCoupon Invalid, net code = ${res?.netErrorCode}")))
                        }
                    }

                },
                17,
                154,
                true)
    }

    /**
     * This holds the envelope of a response. The data object is set only when errno is 0 and the
     * JSON parsed.
     */
    data class ParsedData(
            val data: JSONObject?,
            val errno: Int,
            val errmsg: String?
    )

    companion object{
        // 领券状态返回码
        const val RECEIVE_COUPON_STUATUS_SUCCESS = 0 // 成功
        const val RECEIVE_COUPON_STUATUS_ACTIVITY_NOT_STAR = 280003 // 活动未开始
        const val RECEIVE_COUPON_STUATUS_ACTIVITY_ALREADY_END = 280004 // 活动已结束
        const val RECEIVE_COUPON_STUATUS_COUNTING_DOWN = 280005 // 活动倒计时且不可领券
        const val RECEIVE_COUPON_STUATUS_DUPLICATE_TAKE_COUPON = 280006 // 重复领券
        const val RECEIVE_COUPON_STUATUS_COUPON_EMPTY_STOCK = 280007 //优惠券已经领完，库存不足
        const val RECEIVE_COUPON_STUATUS_TAKE_COUPON_TYPE_ERROR = 280008 // 非关注领券类型，无法领取
        const val RECEIVE_COUPON_STUATUS_SYSTEM_BUSY = 280009 // 系统繁忙，请稍后再试
    }
}
