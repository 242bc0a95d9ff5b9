/*
 * Implements LiveApi by sending each live-room request through fetchData and turning the JSON
 * reply into a Result delivered to an OnDataLoaded callback. Each method first builds its
 * parameters, either as the raw request.toMap() or wrapped under one "data" key by toParamMap, and
 * then passes an anonymous LiveNetCallback. That callback's parse method reduces the body to an
 * errno or a model, and that value comes back as the data argument of onNetResponse, which maps it
 * to Success or Error. Several parse methods copy the parsed errno into res.netErrorCode so that
 * onNetResponse can branch on it. The class keeps no state of its own: everything a call needs
 * travels in the request object and the callback.
 */
package com.baidu.searchbox.live.data

import com.baidu.searchbox.live.yy.impl.yynet.fetchData
import android.text.TextUtils
import com.baidu.live.net.LiveNetCallback
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.data.bean.CollectionMixModel
import com.baidu.searchbox.live.data.bean.LiveOperatorMsgBean
import com.baidu.searchbox.live.data.bean.LiveQuestionDetailModel
import com.baidu.searchbox.live.data.bean.LiveRoomStatusBean
import com.baidu.searchbox.live.data.bean.UserInfoBean
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.interfaces.net.NetResponse
import com.baidu.searchbox.live.interfaces.service.AccountManagerService
import com.baidu.searchbox.live.interfaces.service.AppInfoService
import com.baidu.searchbox.live.ubc.MediaLivePlayLogger
import com.baidu.searchbox.live.ubc.MediaLivePluginLogger
import com.baidu.searchbox.live.utils.AccountManager
import com.baidu.searchbox.live.utils.LiveUtils
import com.baidu.searchbox.live.utils.transformToLiveParam
import org.json.JSONObject

/**
 * Holds no fields, so every call is independent and builds its own parameter map and callback.
 * Extra parameters go onto the request through addExtParams, and they reach the wire only if they
 * are added before toMap or toParamMap is called.
 */
class LiveRepository : LiveApi {

    /**
     * Picks out the object stored under a command key inside "data". The deleteMessage,
     * getLiveRoomStatus, silence and stickMessage methods each pass their own key. For example,
     * the body {"errno":0,"data":{"K":{"a":1}}} with cmd "K" gives ResponseData(0, {"a":1}). The
     * body {"errno":3} gives ResponseData(3, null).
     */
    private fun getCmdData(response: String, cmd: String): ResponseData {
       val res = JSONObject(response)
        val errno = res.optInt("errno")
        val data = res.optJSONObject("data")
        // With an errno of 0, throws if the body has no "data" object or no object under the given
        // cmd key; with a non-zero errno the data is null when absent. The JSONObject constructor
        // throws on malformed text. A missing "errno" reads as 0, the same value every caller
        // treats as success.
        val cmdData = if (errno != 0) data?.optJSONObject(cmd) else data!!.optJSONObject(cmd)!!
        return ResponseData(errno, cmdData)
    }

    /**
     * Returns the top-level errno together with the whole "data" object. Unlike getCmdData, it
     * requires "data" whatever the errno is: the !! throws when the key is absent. A reply such as
     * {"errno":3} therefore raises an exception instead of yielding errno 3.
     */
    private fun getData(response: String): ResponseData {
        val res = JSONObject(response)
        val errno = res.optInt("errno")
        val data = res.optJSONObject("data")
        return ResponseData(errno, data!!)
    }

    /**
     * Passes the id and the fixed prefix to the account service's getSocialEncryption. The result
     * is an empty string when the service is not registered or when it returns null, so callers
     * never receive null.
     */
    private fun getUk(id: String): String {
        return ServiceManager.getService(AccountManagerService.SERVICE_REFERENCE)?.getSocialEncryption(id,
            "baiduuid_") ?: ""
    }

    // Wraps the request parameters as a single "data" JSON parameter
    private fun toParamMap(request: BaseParams): Map<String, String> {
        return mapOf("data" to transformToLiveParam(request.toMap()).toString())
    }

    /**
     * Adds the IM app id, the current uid, the message and room identifiers and a timestamp to the
     * request. It then posts them wrapped by toParamMap and reads the errno from the reply under
     * the command key passed to getCmdData. A null errno reports the HTTP code, 0 gives
     * Success(true), and any other errno reports that errno.
     */
    override fun deleteMessage(
        request: DeleteMessageParams,
        callback: OnDataLoaded<Result<Boolean>>,
    ) {
        // The app id comes from AppInfoService, and an empty string is sent when that service is
        // missing. The uid on the next line falls back to "" in the same way.
        request.addExtParams(
            "appid",
            ServiceManager.getService(AppInfoService.SERVICE_REFERENCE)?.imAppId ?: "")
        request.addExtParams("req_uid", AccountManager.getUid() ?: "")
        request.addExtParams("msg_id", "${request.msgId}")
        request.addExtParams("roomid", request.roomId)
        request.addExtParams("mcast_id", "${request.castId}")
        // Integer division turns milliseconds into whole seconds, for example 1700000000123 ms
        // becomes 1700000000. The result is sent as the "timestamp" parameter.
        val ts = System.currentTimeMillis() / 1000
        request.addExtParams("source_type", "0")
        request.addExtParams("timestamp", "$ts")

        // toParamMap reads request.toMap() at this point, so every addExtParams call above must
        // run first or its value is left out of the single "data" parameter.
        fetchData(getDelMsgUrl(), toParamMap(request), object : LiveNetCallback<Int?>() {
            override fun onNetResponse(response: NetResponse?, data: Int?) {
                if (data == null) {
                    callback.onDataLoaded(Result.Error(Exception("deleteMessage Invalid, code = ${response?.responseCode}")))
                    return
                }
                if (data == 0) {
                    callback.onDataLoaded(Result.Success(true))
                } else {
                    callback.onDataLoaded(Result.Error(Exception("deleteMessage Invalid errorno, code = $data")))
                }
            }

            // A non-successful HTTP response leaves errno null. onNetResponse then reports that
            // case using response.responseCode rather than an errno.
            override fun onParseResponseInBackground(res: NetResponse?): Int? {
                var errno: Int? = null
                if (res?.isSuccessful == true) {
                    val response = getCmdData(res.decodedResponseStr, "215")
                    errno = response.errno
                }
                return errno
            }
        }, 17, 106)
    }

    /**
     * Unlike deleteMessage, this method sends request.toMap() directly rather than wrapping it. It
     * reads errno from the top level of the body, so the reply needs no "data" object.
     */
    override fun exitRoom(
        request: ExitRoomParams,
        callback: OnDataLoaded<Result<Boolean>>,
    ) {
        request.addExtParams("room_id", request.roomId)
        fetchData(getQuitRoomUrl(),
            request.toMap(), object : LiveNetCallback<Int?>() {
                override fun onNetResponse(response: NetResponse?, data: Int?) {
                    if (data == null) {
                        callback.onDataLoaded(Result.Error(Exception("exitRoom Invalid, code = ${response?.responseCode}")))
                        return
                    }
                    if (data == 0) {
                        callback.onDataLoaded(Result.Success(true))
                    } else {
                        callback.onDataLoaded(Result.Error(Exception("errno Invalid, errno = $data")))
                    }
                }

                override fun onParseResponseInBackground(res: NetResponse?): Int? {
                    if (res?.isSuccessful == true) {
                        // optInt gives 0 when "errno" is missing, so a body with no errno counts
                        // as success.
                        val jsonObject = JSONObject(res.decodedResponseStr)
                        val errno = jsonObject.optInt("errno")
                        return errno
                    }
                    return null
                }
            }, 17, 102, true)
    }

    /**
     * Sends only room_id and compilation_nid in a fresh map, so ext params on the request are not
     * used. onNetResponse follows a three-way pattern shared with several other methods: HTTP
     * failure, then errno 0 with a model, then any other errno.
     */
    override fun fetchCollectionInfoMix(
        request: CollectionMixParams,
        callback: OnDataLoaded<Result<CollectionMixModel>>,
    ) {
        val params = hashMapOf<String, String>()
        params["room_id"] = request.roomId
        params["compilation_nid"] = request.compilationNid
        fetchData(
            getCollectionsMixUrl(),
            params,
            object : LiveNetCallback<CollectionMixModel?>() {
                override fun onNetResponse(response: NetResponse?, data: CollectionMixModel?) {
                    // A null response is neither "false" here nor "0" on the next check, so it
                    // falls into the last branch and the message reads "code = null".
                    if (response?.isSuccessful == false) {
                        callback.onDataLoaded(Result.Error(Exception("CollectionInfo Invalid, code = ${response.responseCode}")))
                    } else if (response?.netErrorCode == 0) {
                        // Success is delivered only with a non-null model, and the errno 0 check
                        // above is what makes a model possible.
                        if (data != null) {
                            callback.onDataLoaded(Result.Success(data))
                        }
                    } else {
                        callback.onDataLoaded(Result.Error(Exception("CollectionInfo Invalid errorno, code = ${response?.netErrorCode}")))
                    }
                }


                override fun onParseResponseInBackground(res: NetResponse?): CollectionMixModel? {
                    if (res?.isSuccessful == true) {
                        val parseData = getData(res.decodedResponseStr)
                        // Stores the server errno in netErrorCode, which the branch in
                        // onNetResponse reads. For example, errno 5 makes netErrorCode 5, and the
                        // caller receives the Error message ending in "code = 5".
                        res.netErrorCode = parseData?.errno
                        if (parseData?.errno == 0) {
                            return CollectionMixModel.toModel(parseData?.data)
                        }
                    }
                    return null
                }
            },
            17,
            115,
            true)
    }

    /**
     * Adds device and playback quality scores, logs the start of the enter-room request to both
     * loggers, and parses the body into a LiveBean tagged with request.source. The response is
     * rejected on HTTP failure or on a non-zero errno in liveErrorInfo. Otherwise the bean passes
     * through checkDebugConfig and the account sync before Success is delivered.
     */
    override fun fetchRoomInfo(request: Params, callback: OnDataLoaded<Result<LiveBean>>) {
        request.addExtParams("device_static_score", LiveUtils.getStaticDeviceScore(
            LiveSdkRuntime.appContext).toString())
        request.addExtParams("video_play_score", LiveUtils.getPlayQualityScore().toString())
        MediaLivePluginLogger.instance.logLiveRoomPageStartEnterLiveReq()
        MediaLivePlayLogger.instance.logLiveRoomPageStartEnterLiveReq()
        fetchData(
            getEnterRoomUrl(),
            request.toMap(),
            object : LiveNetCallback<LiveBean?>() {
                override fun onParseResponseInBackground(res: NetResponse?): LiveBean? {
                    // A successful response with a blank body yields no bean. onNetResponse then
                    // finds neither an HTTP failure nor an errno and does not reach Success.
                    if (res?.isSuccessful == true && res.decodedResponseStr.isNotBlank()) {
                        MediaLivePluginLogger.instance.logLiveRoomPageEndEnterLiveReqStartParse()
                        MediaLivePlayLogger.instance.logLiveRoomPageEndEnterLiveReqStartParse()
                        // loadFromJSON fills the bean from the raw body string. source is then
                        // copied from the request so that consumers of the bean can see how the
                        // room was entered.
                        val roomBean = LiveBean().apply {
                            loadFromJSON(res.decodedResponseStr)
                            source = request.source
                        }
                        return roomBean
                    }
                    return null
                }

                override fun onNetResponse(res: NetResponse?, data: LiveBean?) {
                    // The same end-of-request log events are also written inside the parse method.
                    // A successful, non-blank reply therefore logs them once there and once here.
                    MediaLivePluginLogger.instance.logLiveRoomPageEndEnterLiveReqStartParse()
                    MediaLivePlayLogger.instance.logLiveRoomPageEndEnterLiveReqStartParse()
                    if (res?.isSuccessful == false) {
                        callback.onDataLoaded(Result.Error(Exception("errno Invalid, errno = ${res.responseCode}")))
                        return
                    }
                    // Because the first clause already needs data to be non-null, the test reduces
                    // to "an errno is present and non-zero". Errno 0 and a bean without
                    // liveErrorInfo both pass through to the success path.
                    if (data?.liveErrorInfo?.errno != null &&
                        (data == null || data.liveErrorInfo!!.errno != 0)) {
                        callback.onDataLoaded(Result.Error(Exception(
                            "errno Invalid, errno = ${data?.liveErrorInfo?.errno}")))
                        return
                    }
                    // check debug config
                    data?.run {
                        checkDebugConfig(this)
                        // The logged-in user info sent with the room, when present, is handed to
                        // AccountManager before the success callback, so listeners see the synced
                        // account.
                        loginUserInfo?.let {
                            AccountManager.synAccountInfoByEnterLive(it)
                        }
                        callback.onDataLoaded(Result.Success(this))
                    }
                }
            },
            17,
            101,
            true)
    }

    /**
     * Sends room_id and author as ext params and returns the integer "status" from the reply's
     * data object. It follows the same netErrorCode pattern as fetchCollectionInfoMix.
     */
    override fun fetchUserBanWordsStatus(
        request: UserBanWordsStatusParams,
        callback: OnDataLoaded<Result<Int>>,
    ) {
        request.addExtParams("room_id", request.room_id)
        request.addExtParams("author", request.author)
        fetchData(
            url = getUserBanWordsStatusUrl(),
            request.toMap(), object : LiveNetCallback<Int?>() {
                override fun onNetResponse(response: NetResponse?, data: Int?) {
                    if (response?.isSuccessful == false) {
                        callback.onDataLoaded(Result.Error(Exception("fetchUserBanWordsStatus Invalid, code = ${response.responseCode}")))
                    } else if (response?.netErrorCode == 0) {
                        if (data != null) {
                            callback.onDataLoaded(Result.Success(data))
                        }
                    } else {
                        callback.onDataLoaded(Result.Error(Exception("fetchUserBanWordsStatus Invalid errorno, code = ${response?.netErrorCode}")))
                    }
                }

                override fun onParseResponseInBackground(res: NetResponse?): Int? {
                    if (res?.isSuccessful == true) {
                        if (LiveSdkRuntime.isDebug) {
                            val log = "response:${res.decodedResponseStr}"
                        }
                        val data = getData(res.decodedResponseStr)
                        res.netErrorCode = data?.errno
                        if (data?.errno == 0) {
                            // optInt returns 0 when "status" is missing, so an errno 0 reply
                            // without that key still produces Success(0).
                            return data.data?.optInt("status")
                        }
                    }
                    return null
                }
            },
            17,
            126,
            true)
    }

    /**
     * Builds its own map of user_id, room_type and is_anchor, the last two converted with
     * toString. A bean is accepted only when HTTP succeeded, the network layer's netErrorCode is 0
     * and the parsed liveErrorInfo errno is 0. Any other outcome reports both codes in one Error.
     */
    override fun fetchUserInfo(request: UserParams, callback: OnDataLoaded<Result<UserInfoBean>>) {
        val params = mapOf(
            "user_id" to request.id, "room_type" to request.room_type.toString(),
            "is_anchor" to request.is_anchor.toString())
        fetchData(
            getUserInfoUrlNew(),
            params, object : LiveNetCallback<UserInfoBean?>() {
                override fun onNetResponse(response: NetResponse?, data: UserInfoBean?) {
                    if (data == null) {
                        callback.onDataLoaded(Result.Error(Exception("FetchUserInfo Fail, httpCode = ${response?.responseCode}, errCode = ${response?.netErrorCode}")))
                    } else {
                        callback.onDataLoaded(Result.Success(data))
                    }
                }

                override fun onParseResponseInBackground(res: NetResponse?): UserInfoBean? {
                    // Nothing in this callback writes netErrorCode, so the value tested here is
                    // whatever the network layer set before parsing.
                    if (res?.isSuccessful == true && res.netErrorCode == 0) {
                        val dataResponseStr = res?.decodedResponseStr
                        if (dataResponseStr != null && !TextUtils.isEmpty(dataResponseStr)) {
                            val jsonObject = JSONObject(dataResponseStr)
                            val oneUserBean = UserInfoBean().apply {
                                parse(jsonObject)
                            }
                            if (oneUserBean.liveErrorInfo?.errno == 0) {
                                // The returned bean's uid is set to the id that was queried,
                                // whatever the body itself contained.
                                oneUserBean.uid = request.id
                                return oneUserBean
                            }
                        }
                    }
                    return null
                }
            }, 17, 113, true)
    }

    /**
     * Sends the room id wrapped by toParamMap and reads errno plus the object under its command
     * key. It then returns a bean holding only the room's status string.
     */
    override fun getLiveRoomStatus(
        request: LiveRoomStatusParams,
        callback: OnDataLoaded<Result<LiveRoomStatusBean>>,
    ) {
        request.addExtParams("roomid", request.roomId)
        fetchData(
            url = getLiveRoomStatusUrl(),
            toParamMap(request), object : LiveNetCallback<LiveRoomStatusBean?>() {
                override fun onNetResponse(response: NetResponse?, data: LiveRoomStatusBean?) {
                    if (response?.isSuccessful == false) {
                        callback.onDataLoaded(Result.Error(Exception("LiveRoomStatusBean Invalid, code = ${response.responseCode}")))
                    } else if (response?.netErrorCode == 0) {
                        if (data != null) {
                            callback.onDataLoaded(Result.Success(data))
                        }
                    } else {
                        callback.onDataLoaded(Result.Error(Exception("LiveRoomStatusBean Invalid errorno, code = ${response?.netErrorCode}")))
                    }
                }

                override fun onParseResponseInBackground(res: NetResponse?): LiveRoomStatusBean? {
                    if (res?.isSuccessful == true) {
                        val data = getCmdData(res.decodedResponseStr, "337")
                        res.netErrorCode = data.errno
                        if (data.errno == 0) {
                            return LiveRoomStatusBean().apply {
                                // getJSONObject throws when "room" is absent, unlike the opt calls
                                // used elsewhere. optString then yields "" when "room" has no
                                // "status".
                                status = data.data?.getJSONObject("room")?.optString("status")
                            }
                        }
                    }
                    return null
                }
            },
            17,
            114)
    }

    /**
     * Any successful HTTP body becomes a LiveQuestionDetailModel, with no errno check here. An
     * Error is reported only when the HTTP call failed and the model is therefore null.
     */
    override fun questionDetail(
        request: QuestionDetailParams,
        callback: OnDataLoaded<Result<LiveQuestionDetailModel>>,
    ) {
        fetchData(
            getQuestionDetailUrl(),
            request.toMap(), object : LiveNetCallback<LiveQuestionDetailModel?>() {
                override fun onNetResponse(response: NetResponse?, data: LiveQuestionDetailModel?) {
                    if (data == null) {
                        callback.onDataLoaded(Result.Error(Exception("questionDetail Invalid, code = ${response?.responseCode}")))
                    } else {
                        callback.onDataLoaded(Result.Success(data))
                    }
                }

                override fun onParseResponseInBackground(res: NetResponse?): LiveQuestionDetailModel? {
                    if (res?.isSuccessful == true) {
                        val jsonObject = JSONObject(res.decodedResponseStr)
                        return LiveQuestionDetailModel(jsonObject)
                    }
                    return null
                }
            },
            17,
            160,
            true)
    }

    /**
     * Success is delivered only for errno 0, so the Int it carries is always 0. A non-zero errno
     * is reported with the HTTP response code, not the errno itself.
     */
    override fun questionReward(
        request: QuestionRewardParams,
        callback: OnDataLoaded<Result<Int>>,
    ) {
        fetchData(
            getQuestionRewardUrl(),
            request.toMap(), object : LiveNetCallback<Int?>() {
                override fun onNetResponse(response: NetResponse?, data: Int?) {
                    if (data == null || data != 0) {
                        callback.onDataLoaded(Result.Error(Exception("questionReward Invalid, code = ${response?.responseCode}")))
                    } else {
                        callback.onDataLoaded(Result.Success(data))
                    }
                }

                override fun onParseResponseInBackground(res: NetResponse?): Int? {
                    if (res?.isSuccessful == true) {
                        val jsonObject = JSONObject(res.decodedResponseStr)
                        // A missing errno reads as 0 and is treated as a reward success.
                        return jsonObject.optInt("errno")
                    }
                    return null
                }

            },
            17,
            161,
            true)
    }

    /**
     * The parse method never sets netErrorCode. The errno branch in onNetResponse therefore
     * depends entirely on the value the network layer supplied.
     */
    override fun sendLiveOperatorMsg(
        request: LiveOperatorMsgParams,
        callback: OnDataLoaded<Result<LiveOperatorMsgBean>>,
    ) {
        fetchData(
            getLiveOperatorMsgUrl(),
            request.toMap(), object : LiveNetCallback<LiveOperatorMsgBean?>() {
                override fun onNetResponse(response: NetResponse?, data: LiveOperatorMsgBean?) {
                    if (response?.isSuccessful == false) {
                        callback.onDataLoaded(Result.Error(Exception("LiveOperation Invalid, code = ${response.responseCode}")))
                    } else if (response?.netErrorCode == 0) {
                        if (data != null) {
                            callback.onDataLoaded(Result.Success(data))
                        }
                    } else {
                        callback.onDataLoaded(Result.Error(Exception("LiveOperation Invalid errorno, code = ${response?.netErrorCode}")))
                    }
                }

                override fun onParseResponseInBackground(res: NetResponse?): LiveOperatorMsgBean? {
                    // A blank body yields null, and the bean is otherwise filled by loadFromJSON
                    // from the raw string.
                    if (res?.isSuccessful == true && res.decodedResponseStr.isNotBlank()) {
                        val roomBean = LiveOperatorMsgBean().apply {
                            loadFromJSON(res.decodedResponseStr)
                        }
                        return roomBean
                    }
                    return null
                }
            },
            17,
            104,
            true)
    }

    /**
     * Identifies the target by the value from getUk(request.id), which is "" when the account
     * service is unavailable, together with the room id. The parameters are wrapped by toParamMap,
     * and the reply's errno is read through getCmdData with this method's command key.
     */
    override fun silence(request: SilenceParams, callback: OnDataLoaded<Result<Boolean>>) {
        request.addExtParams("uk", getUk(request.id))
        request.addExtParams("liveroom_id", request.roomId)
        fetchData(
            getSilenceUrl(),
            toParamMap(request), object : LiveNetCallback<Int?>() {
                override fun onNetResponse(response: NetResponse?, data: Int?) {
                    if (data == null) {
                        callback.onDataLoaded(Result.Error(Exception("fetchRoomInfo Invalid, code = ${response?.responseCode}")))
                        return
                    }
                    if (data == 0) {
                        callback.onDataLoaded(Result.Success(true))
                    } else {
                        callback.onDataLoaded(Result.Error(Exception(" fetchRoomInfo Invalid errorno, code = $data")))
                    }
                }

                override fun onParseResponseInBackground(res: NetResponse?): Int? {
                    var errno: Int? = null
                    if (res?.isSuccessful == true) {
                        val response = getCmdData(res.decodedResponseStr, "150")
                        errno = response.errno
                    }
                    return errno
                }
            }, 17, 105)
    }

    /**
     * Mirrors deleteMessage, with the same app id, uid, room, cast and timestamp parameters. It
     * also sends "operation", takes msg_id from the wrapped message bean, and uses its own command
     * key when reading the reply.
     */
    override fun stickMessage(
        request: StickMessageParams,
        callback: OnDataLoaded<Result<Boolean>>,
    ) {
        request.addExtParams("appid",
            ServiceManager.getService(AppInfoService.SERVICE_REFERENCE)?.imAppId ?: "")
        request.addExtParams("req_uid", AccountManager.getUid() ?: "")
        request.addExtParams("msg_id", request.messageBean.msgId.toString())
        request.addExtParams("roomid", request.roomId)
        request.addExtParams("mcast_id", "${request.castId}")
        request.addExtParams("operation", "${request.operation}")
        // Seconds since the epoch, computed in the same way as in deleteMessage.
        val ts = System.currentTimeMillis() / 1000
        request.addExtParams("source_type", "0")
        request.addExtParams("timestamp", "${ts}")
        fetchData(getStickMsgUrl(), toParamMap(request), object : LiveNetCallback<Int?>() {
            override fun onNetResponse(response: NetResponse?, data: Int?) {
                if (data == null) {
                    callback.onDataLoaded(Result.Error(Exception("stickMessage Invalid, code = ${response?.responseCode}")))
                    return
                }
                if (data == 0) {
                    callback.onDataLoaded(Result.Success(true))
                } else {
                    callback.onDataLoaded(Result.Error(Exception("stickMessage Invalid errorno, code = $data")))
                }
            }

            override fun onParseResponseInBackground(res: NetResponse?): Int? {
                var errno: Int? = null
                if (res?.isSuccessful == true) {
                    val response = getCmdData(res.decodedResponseStr, "214")
                    errno = response.errno
                }
                return errno
            }
        }, 17, 103)
    }

    /**
     * Chooses one of two URLs from request.hasBooked and returns the integer "count" from the
     * reply's data object. It uses the same netErrorCode pattern as fetchUserBanWordsStatus.
     */
    override fun updateBookState(
        request: BookParams,
        callback: OnDataLoaded<Result<Int>>,
    ) {
        request.addExtParams("room_id", request.roomId)
        // hasBooked true means the request goes to getUnSubscriptionUrl(), so the call flips the
        // current state.
        fetchData(
            url = if (request.hasBooked) {
                getUnSubscriptionUrl()
            } else {
                getSubscriptionUrl()
            },
            request.toMap(), object : LiveNetCallback<Int?>() {
                override fun onNetResponse(response: NetResponse?, data: Int?) {
                    if (response?.isSuccessful == false) {
                        callback.onDataLoaded(Result.Error(Exception("fetchSubscriptionStatus Invalid, code = ${response.responseCode}")))
                    } else if (response?.netErrorCode == 0) {
                        if (data != null) {
                            callback.onDataLoaded(Result.Success(data))
                        }
                    } else {
                        callback.onDataLoaded(Result.Error(Exception("fetchSubscriptionStatus Invalid errorno, code = ${response?.netErrorCode}")))
                    }
                }

                override fun onParseResponseInBackground(res: NetResponse?): Int? {
                    if (res?.isSuccessful == true) {
                        if (LiveSdkRuntime.isDebug) {
                            val log = "response:${res.decodedResponseStr}"
                        }
                        val data = getData(res.decodedResponseStr)
                        res.netErrorCode = data?.errno
                        if (data?.errno == 0) {
                            // optInt gives 0 when "count" is missing, so errno 0 without a count
                            // is delivered as Success(0).
                            return data.data?.optInt("count")
                        }
                    }
                    return null
                }
            },
            17,
            137,
            true)
    }

    /**
     * The data field is nullable in the type. getData always fills it with a non-null object, and
     * getCmdData does too unless the errno is non-zero.
     */
    data class ResponseData(
        val errno: Int,
        val data: JSONObject?,
    )

    /**
     * Called from fetchRoomInfo on every LiveBean that reaches the success path, just before
     * Success is delivered. Anything placed here therefore runs ahead of the caller's callback.
     */
    private fun checkDebugConfig(roomBean: LiveBean) {

    }
}
