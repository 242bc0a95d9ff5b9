/*
 * Sends POST requests for audio chat in a live room: joining, leaving or paying for the wait
 * queue, refunding, reporting media status, loading the wait list, getting a token and setting
 * mute. Each method sets a busy flag, fills a string map of form fields and passes it to fetchData
 * with a LiveNetCallback. The callback's onParseResponseInBackground clears the flag and turns the
 * JSON body into a result object, and onNetResponse then hands that object to the caller's
 * OnDataLoaded, wrapped in a Result. Most methods share isRequestIng, so one pending call of any
 * of them drops the others without invoking their callback, while media reports and token requests
 * each have a flag of their own.
 */
package com.baidu.searchbox.live.data

import android.text.TextUtils
import com.baidu.android.imsdk.account.AccountManager
import com.baidu.live.chat.data.LiveAudioChatListInfo
import com.baidu.live.chat.data.LiveAudioChatOptResult
import com.baidu.live.chat.data.LiveAudioChatPayResult
import com.baidu.live.chat.data.LiveChatServiceOptResult
import com.baidu.live.chat.data.LiveMediaReportResult
import com.baidu.live.chat.model.LiveAudioChatParser
import com.baidu.live.net.LiveNetCallback
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.interfaces.net.NetResponse
import com.baidu.searchbox.live.utils.log
import org.json.JSONObject

/**
 * Holds the in-flight state for every request it sends, so callers must reuse one instance for the
 * busy flags to have any effect.
 */
class LiveAudioChatRepository
{

    // Guards against sending the same kind of request again while one is still in flight
    var isRequestIng: Boolean = false
    // Busy flag used only by fetchMediaReport, so a media report never blocks, and is never
    // blocked by, the queue, pay or list calls.
    var isMediaReportRequestIng: Boolean = false
    // Busy flag used only by fetchRequestToken.
    var isTokenRequestIng: Boolean = false
    // Action code of the most recently started media report, compared with the next call's action
    // to decide whether that call is a duplicate.
    var mMediaReportAction: Int = 0

    // Applies for a paid audio chat through the pay apply URL, which fetchPayAccelerateAudioChat
    // also uses. This variant adds is_consult and the optional pay and coupon fields, and returns
    // a LiveAudioChatOptResult that carries the order id as well as the queue fields.
    fun payAudioChat(
        roomId: String, isAnonymity: String, rtcType: String, callback: OnDataLoaded<Result<LiveAudioChatOptResult>>,
        payModel: String?, payEnter: String?, isConsult: String, coupon_id: String?
    ) {
        if (isRequestIng) {
            return
        }
        isRequestIng = true
        // If AccountManager has no UK for the app context, the literal "-1" is sent as bim_uk, so
        // the parameter is never absent.
        val bimUk = "${AccountManager.getUK(LiveSdkRuntime.appContext) ?: "-1"}"
        val mediaEntryParams: MutableMap<String, String> = HashMap()
        mediaEntryParams.put("room_id", roomId)
        mediaEntryParams.put("bim_uk", bimUk)
        mediaEntryParams.put("anonymity", isAnonymity)
        mediaEntryParams.put("is_consult", isConsult)
        mediaEntryParams.put("rtc_type", rtcType)
        // pay_model and pay_enter are left out only when null; an empty string is still sent as an
        // empty value.
        if (payModel != null) {
            mediaEntryParams.put("pay_model", payModel)
        }
        if (payEnter != null) {
            mediaEntryParams.put("pay_enter", payEnter)
        }
        // coupon_id, unlike the two fields above, is also left out when empty. TextUtils.isEmpty
        // is true for null, so the !! below only runs on a non-null value.
        if (!TextUtils.isEmpty(coupon_id)) {
            mediaEntryParams.put("coupon_id", coupon_id!!)
        }

        fetchData(getAudioChatPayApplyUrl(), mediaEntryParams, object : LiveNetCallback<LiveAudioChatOptResult>() {
            override fun onParseResponseInBackground(res: NetResponse?): LiveAudioChatOptResult? {
                // The flag is released before the response is checked, so a failed response also
                // lets the next request through. This happens during background parsing, before
                // onNetResponse reaches the caller.
                isRequestIng = false
                if (res != null && res.isSuccessful) {
                    val obj = JSONObject(res.decodedResponseStr)
                    val errno = obj.optInt("errno")
                    val errmsg = obj.optString("errmsg")
                    val logid = obj.optString("logid")
                    // heart_expire ends up null when the body has no "data" object, and 0 when
                    // "data" exists but lacks the key.
                    val heart_expire = obj.optJSONObject("data")?.optInt("heart_expire", 0)
                    // Only data.anonymity == 1 gives true. A missing "data" object yields null,
                    // which is not 1, so it counts as not anonymous.
                    val anonymity =
                        if (obj.optJSONObject("data")?.optInt("anonymity", 0) == 1) true else false
                    val anonymity_name = obj.optJSONObject("data")?.optString("anonymity_name")
                    val order_id = obj.optJSONObject("data")?.optString("order_id")
                    val result = LiveAudioChatOptResult()
                    result.errorNo = errno
                    result.errorMsg = errmsg
                    result.heartExpire = heart_expire
                    result.isAnonymity = anonymity
                    result.anonymityName = anonymity_name
                    result.logId = logid
                    result.orderId = order_id
                    return result
                } else {
                    log("pay_audio_chat", "pay result=fail")
                    return null
                }
            }

            // Success needs both a successful status and a parsed object; errno is not checked
            // here. A reply with a non-zero errno therefore still arrives as Success, and the
            // caller must read errorNo.
            override fun onNetResponse(resStatus: NetResponse?, resData: LiveAudioChatOptResult?) {
                if (resStatus != null && resStatus.isSuccessful && resData != null) {
                    callback.onDataLoaded(Result.Success(resData))
                } else {
                    // The error text shows the HTTP response code, or "null" when there is no
                    // response at all.
                    callback.onDataLoaded(Result.Error(Exception("fetch join chat queue Invalid, code =${resStatus?.responseCode}")))
                }

            }
        }, isPost = true)
    }

    // Joins the wait queue without payment through the wait-connect apply URL. It sends the same
    // room, UK, anonymity and rtc fields as payAudioChat, and reads the same fields back except
    // order_id.
    fun fetchJoinChatWaitQueueMsg(
        roomId: String, isAnonymity: String, rtcType: String, callback: OnDataLoaded<Result<LiveAudioChatOptResult>>
    ) {
        if (isRequestIng) {
            return
        }
        isRequestIng = true
        val bimUk = "${AccountManager.getUK(LiveSdkRuntime.appContext) ?: "-1"}"
        val mediaEntryParams: MutableMap<String, String> = HashMap()
        mediaEntryParams.put("room_id", roomId)
        mediaEntryParams.put("bim_uk", bimUk)
        mediaEntryParams.put("anonymity", isAnonymity)
        mediaEntryParams.put("rtc_type", rtcType)
        fetchData(getAudioChatWaitConnectApplyUrl(), mediaEntryParams, object : LiveNetCallback<LiveAudioChatOptResult>() {
            override fun onParseResponseInBackground(res: NetResponse?): LiveAudioChatOptResult? {
                isRequestIng = false
                if (res != null && res.isSuccessful) {
                    val obj = JSONObject(res.decodedResponseStr)
                    val errno = obj.optInt("errno")
                    val errmsg = obj.optString("errmsg")
                    val logid = obj.optString("logid")
                    val heart_expire = obj.optJSONObject("data")?.optInt("heart_expire", 0)
                    val anonymity =
                        if (obj.optJSONObject("data")?.optInt("anonymity", 0) == 1) true else false
                    val anonymity_name = obj.optJSONObject("data")?.optString("anonymity_name")
                    val result = LiveAudioChatOptResult()
                    result.errorNo = errno
                    result.errorMsg = errmsg
                    result.heartExpire = heart_expire
                    result.isAnonymity = anonymity
                    result.anonymityName = anonymity_name
                    result.logId = logid
                    return result
                } else {
                    return null
                }
            }

            override fun onNetResponse(resStatus: NetResponse?, resData: LiveAudioChatOptResult?) {
                if (resStatus != null && resStatus.isSuccessful && resData != null) {
                    callback.onDataLoaded(Result.Success(resData))
                } else {
                    callback.onDataLoaded(Result.Error(Exception("fetch join chat queue Invalid, code =${resStatus?.responseCode}")))
                }

            }
        }, isPost = true)
    }

    // A report is dropped only when one is pending for the same action. For example, with action 1
    // in flight, a second call with 1 returns at once, but a call with 2 is sent and sets
    // mMediaReportAction to 2, after which another call with 1 would also be sent.
    fun fetchMediaReport(
        liveRoomId: String, orderId: String, action: Int, streamErrorRate: String, source: String,
        callback: OnDataLoaded<Result<LiveMediaReportResult>>
    ) {
        if (isMediaReportRequestIng && mMediaReportAction == action) {
            return
        }
        isMediaReportRequestIng = true
        mMediaReportAction = action
        val mediaEntryParams: MutableMap<String, String> = HashMap()
        mediaEntryParams.put("room_id", liveRoomId)
        mediaEntryParams.put("order_id", orderId)
        mediaEntryParams.put("action", action.toString())
        mediaEntryParams.put("stream_error_rate", streamErrorRate)
        mediaEntryParams.put("source", source)
        fetchData(getLianmaiMediaReport(), mediaEntryParams, object : LiveNetCallback<LiveMediaReportResult>() {
            override fun onParseResponseInBackground(res: NetResponse?): LiveMediaReportResult? {
                // With two reports in flight for different actions, whichever one parses first
                // clears the flag for both.
                isMediaReportRequestIng = false
                if (res != null && res.isSuccessful) {
                    val obj = JSONObject(res.decodedResponseStr)
                    val errno = obj.optInt("errno")
                    val errmsg = obj.optString("errmsg")
                    val result = LiveMediaReportResult()
                    result.errorNo = errno
                    result.errorMsg = errmsg
                    return result
                } else {
                    return null
                }
            }

            override fun onNetResponse(resStatus: NetResponse?, resData: LiveMediaReportResult?) {
                if (resStatus != null && resStatus.isSuccessful && resData != null) {
                    callback.onDataLoaded(Result.Success(resData))
                } else {
                    callback.onDataLoaded(Result.Error(Exception("fetch quit chat queue Invalid, code =${resStatus?.responseCode}")))
                }

            }
        }, isPost = true)
    }

    // Leaves the wait queue; room_id is the only parameter. It shares isRequestIng, so it is
    // dropped while a join or pay call is still pending.
    fun fetchQuitChatWaitQueueMsg(roomId: String, callback: OnDataLoaded<Result<LiveAudioChatOptResult>>) {
        if (isRequestIng) {
            return
        }
        isRequestIng = true
        val mediaEntryParams: MutableMap<String, String> = HashMap()
        mediaEntryParams.put("room_id", roomId)
        fetchData(getAudioChatWaitConnectCancelUrl(), mediaEntryParams, object : LiveNetCallback<LiveAudioChatOptResult>() {
            override fun onParseResponseInBackground(res: NetResponse?): LiveAudioChatOptResult? {
                isRequestIng = false
                if (res != null && res.isSuccessful) {
                    val obj = JSONObject(res.decodedResponseStr)
                    val errno = obj.optInt("errno")
                    val errmsg = obj.optString("errmsg")
                    val logid = obj.optString("logid")
                    val result = LiveAudioChatOptResult()
                    result.errorNo = errno
                    result.errorMsg = errmsg
                    result.logId = logid
                    return result
                } else {
                    return null
                }
            }

            override fun onNetResponse(resStatus: NetResponse?, resData: LiveAudioChatOptResult?) {
                if (resStatus != null && resStatus.isSuccessful && resData != null) {
                    callback.onDataLoaded(Result.Success(resData))
                } else {
                    callback.onDataLoaded(Result.Error(Exception("fetch quit chat queue Invalid, code =${resStatus?.responseCode}")))
                }

            }
        }, isPost = true)
    }

    // Posts to the same pay apply URL as payAudioChat, with only the base fields, and keeps just
    // errno, errmsg, logid and the order id in a LiveAudioChatPayResult.
    fun fetchPayAccelerateAudioChat(
        roomId: String, isAnonymity: String, rtcType: String, callback: OnDataLoaded<Result<LiveAudioChatPayResult>>
    ) {
        if (isRequestIng) {
            return
        }
        isRequestIng = true
        val bimUk = "${AccountManager.getUK(LiveSdkRuntime.appContext) ?: "-1"}"
        val mediaEntryParams: MutableMap<String, String> = HashMap()
        mediaEntryParams.put("room_id", roomId)
        mediaEntryParams.put("bim_uk", bimUk)
        mediaEntryParams.put("anonymity", isAnonymity)
        mediaEntryParams.put("rtc_type", rtcType)
        fetchData(getAudioChatPayApplyUrl(), mediaEntryParams, object : LiveNetCallback<LiveAudioChatPayResult>() {
            override fun onParseResponseInBackground(res: NetResponse?): LiveAudioChatPayResult? {
                isRequestIng = false
                if (res != null && res.isSuccessful) {
                    val obj = JSONObject(res.decodedResponseStr)
                    val errno = obj.optInt("errno")
                    val errmsg = obj.optString("errmsg")
                    val logid = obj.optString("logid")
                    val orderid = obj.optJSONObject("data")?.optString("order_id")
                    val result = LiveAudioChatPayResult()
                    result.errorNo = errno
                    result.errorMsg = errmsg
                    result.logId = logid
                    result.orderId = orderid
                    // Logs the whole response object, not only the order id.
                    log("pay_audio_chat", "pay result=$obj")
                    return result
                } else {
                    log("pay_audio_chat", "pay result=fail")
                    return null
                }
            }

            override fun onNetResponse(resStatus: NetResponse?, resData: LiveAudioChatPayResult?) {
                if (resStatus != null && resStatus.isSuccessful && resData != null) {
                    callback.onDataLoaded(Result.Success(resData))
                } else {
                    callback.onDataLoaded(Result.Error(Exception("fetch join chat queue Invalid, code =${resStatus?.responseCode}")))
                }

            }
        }, isPost = true)
    }

    // Asks for a refund of a pay order. payOrderId is sent as pay_order_id; the reply carries no
    // order id, so orderId stays unset on the result.
    fun fetchPayAccelerateAudioChatApplyRefund(
        roomId: String, payOrderId: String, callback: OnDataLoaded<Result<LiveAudioChatPayResult>>
    ) {
        if (isRequestIng) {
            return
        }
        isRequestIng = true
        val mediaEntryParams: MutableMap<String, String> = HashMap()
        mediaEntryParams.put("pay_order_id", payOrderId)
        mediaEntryParams.put("room_id", roomId)
        fetchData(getAudioChatPayApplyRefundUrl(), mediaEntryParams, object : LiveNetCallback<LiveAudioChatPayResult>() {
            override fun onParseResponseInBackground(res: NetResponse?): LiveAudioChatPayResult? {
                isRequestIng = false
                if (res != null && res.isSuccessful) {
                    val obj = JSONObject(res.decodedResponseStr)
                    val errno = obj.optInt("errno")
                    val errmsg = obj.optString("errmsg")
                    val logid = obj.optString("logid")
                    val result = LiveAudioChatPayResult()
                    result.errorNo = errno
                    result.errorMsg = errmsg
                    result.logId = logid
                    log("pay_audio_chat", "refund result=$obj")
                    return result
                } else {
                    log("pay_audio_chat", "refund result=fail")
                    return null
                }
            }

            override fun onNetResponse(resStatus: NetResponse?, resData: LiveAudioChatPayResult?) {
                if (resStatus != null && resStatus.isSuccessful && resData != null) {
                    callback.onDataLoaded(Result.Success(resData))
                } else {
                    callback.onDataLoaded(Result.Error(Exception("fetch join chat queue Invalid, code =${resStatus?.responseCode}")))
                }

            }
        }, isPost = true)
    }

    // Loads one page of the wait list. pn and session are passed through as given, and the parsed
    // result returns the next pn, session info and hasMore for the following request.
    fun fetchChatWaitListMsg(
        pn: String, session: String, roomId: String, callback: OnDataLoaded<Result<LiveAudioChatListInfo>>
    ) {
        if (isRequestIng) {
            return
        }
        isRequestIng = true

        val mediaEntryParams: MutableMap<String, String> = HashMap()
        mediaEntryParams.put("room_id", roomId)
        mediaEntryParams.put("session", session)
        mediaEntryParams.put("pn", pn)
        fetchData(getAudioChatWaitConnectQueueUrl(), mediaEntryParams, object : LiveNetCallback<LiveAudioChatListInfo>() {
            override fun onParseResponseInBackground(res: NetResponse?): LiveAudioChatListInfo? {
                isRequestIng = false
                if (res != null && res.isSuccessful) {
                    // A null body is turned into an empty string, so parseData always receives a
                    // non-null String.
                    return parseData(res.decodedResponseStr ?: "")

                } else {
                    return null
                }
            }

            override fun onNetResponse(resStatus: NetResponse?, resData: LiveAudioChatListInfo?) {
                if (resStatus != null && resStatus.isSuccessful && resData != null) {
                    callback.onDataLoaded(Result.Success(resData))
                } else {
                    callback.onDataLoaded(Result.Error(Exception("fetch chat wait queue Invalid, code =${resStatus?.responseCode}")))
                }

            }
        }, isPost = true)
    }

    // Runs synchronously on the calling thread, which for fetchChatWaitListMsg is the background
    // parse step. It copies every field of LiveAudioChatParser into a new LiveAudioChatListInfo;
    // note that currentUserInfo becomes loginUserInfo and audioChatTypeList becomes
    // payAudioChatItemBeanList.
    fun parseData(responseString: String): LiveAudioChatListInfo {
        val parser = LiveAudioChatParser()
        parser.parseJson(responseString)
        val liveAudioChatListInfo = LiveAudioChatListInfo()
        liveAudioChatListInfo.list = parser.list
        liveAudioChatListInfo.top = parser.top
        liveAudioChatListInfo.loginUserInfo = parser.currentUserInfo
        liveAudioChatListInfo.total = parser.total
        liveAudioChatListInfo.sessionInfo = parser.sessionInfo
        liveAudioChatListInfo.pn = parser.pn
        liveAudioChatListInfo.hasMore = parser.hasMore
        liveAudioChatListInfo.bannerUrl = parser.bannerUrl
        liveAudioChatListInfo.payAudioChatItemBeanList = parser.audioChatTypeList
        return liveAudioChatListInfo
    }

    // Requests a token for the given appid and UK.
    fun fetchRequestToken(appid: String, imuk: String, callback: OnDataLoaded<Result<LiveChatServiceOptResult>>) {
        if (isTokenRequestIng) {
            return
        }
        isTokenRequestIng = true
        val mediaEntryParams: MutableMap<String, String> = HashMap()
        mediaEntryParams.put("appid", appid)
        mediaEntryParams.put("uk", imuk)
        fetchData(getGenTokenUrl(), mediaEntryParams, object : LiveNetCallback<LiveChatServiceOptResult>() {
            override fun onParseResponseInBackground(res: NetResponse?): LiveChatServiceOptResult? {
                isTokenRequestIng = false
                if (res != null && res.isSuccessful) {
                    val obj = JSONObject(res.decodedResponseStr)
                    val token = obj.optJSONObject("data")?.optString("token")
                    val result = LiveChatServiceOptResult()
                    result.token = token
                    return result
                } else {
                    return null
                }
            }

            // This callback always reports Result.Success and never Result.Error. A failure shows
            // up only as a null token with the response code and exception text in msg, so callers
            // must check the token rather than the Result type.
            override fun onNetResponse(resStatus: NetResponse?, resData: LiveChatServiceOptResult?) {
                if (resData != null) {
                    if (resStatus != null && resStatus.isSuccessful) {
                        resData.msg = " get token success "
                        callback.onDataLoaded(Result.Success(resData))
                    } else {
                        // The status failed but a parsed object exists: the token it holds is
                        // kept, and msg records the failure.
                        resData.msg = " code=${resStatus?.responseCode} , msg=${resStatus?.exception}"
                        callback.onDataLoaded(Result.Success(resData))
                    }
                } else {
                    // No parsed object exists, so an empty result is built to carry the failure
                    // message.
                    val result = LiveChatServiceOptResult()
                    result.token = null
                    result.msg = " code=${resStatus?.responseCode} , msg=${resStatus?.exception}"
                    callback.onDataLoaded(Result.Success(result))
                }
            }
        }, isPost = true)
    }

    // Sets mute on the server and reports nothing back. An empty roomId returns before the busy
    // flag is touched, so it never blocks other calls.
    fun audioChatMute(roomId: String, isMute: Boolean) {
        if (TextUtils.isEmpty(roomId)) {
            return
        }
        if (isRequestIng) {
            return
        }
        isRequestIng = true
        // The mute state is sent as "1" for muted and "0" for unmuted.
        val m = if (isMute) "1" else "0"
        val mediaEntryParams: MutableMap<String, String> = HashMap()
        mediaEntryParams.put("room_id", roomId)
        mediaEntryParams.put("is_mute", m)
        fetchData(getAudioChatMuteUrl(), mediaEntryParams, object : LiveNetCallback<Int>() {
            // The body is never parsed; returning null just ends this step, after the flag is
            // released.
            override fun onParseResponseInBackground(res: NetResponse?): Int? {
                isRequestIng = false
                return null
            }

            // The flag is cleared here too, so it is released after the response even on paths
            // that skip background parsing.
            override fun onNetResponse(resStatus: NetResponse?, resData: Int?) {
                isRequestIng = false
            }
        }, isPost = true)
    }
}
