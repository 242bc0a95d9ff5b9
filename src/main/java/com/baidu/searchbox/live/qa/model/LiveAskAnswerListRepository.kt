/*
 * Wraps the question-and-answer requests of a live room around the shared fetchData helper, one
 * method per endpoint. Each method builds a string parameter map and passes an anonymous
 * LiveNetCallback to fetchData. That callback's parse step turns the raw NetResponse into a typed
 * value, and its response step turns that value into a Result.Success or Result.Error for the
 * caller's OnDataLoaded. Four of the methods share a busy-flag pattern: a call made while the same
 * request is pending returns at once, and the caller's callback is not invoked. Bodies carrying an
 * errno and a data object are read through parseData.
 */
package com.baidu.searchbox.live.qa.model

import com.baidu.live.net.LiveNetCallback
import com.baidu.searchbox.live.data.bean.LiveQaCardInfoBean
import com.baidu.searchbox.live.data.OnDataLoaded
import com.baidu.searchbox.live.data.Result
import com.baidu.searchbox.live.data.addAnswerViewNumUrl
import com.baidu.searchbox.live.data.answeredQuestionListUrl
import com.baidu.searchbox.live.data.askAnswerLike
import com.baidu.searchbox.live.data.askAnswerListInfo
import com.baidu.searchbox.live.data.askQuestionListInfo
import com.baidu.searchbox.live.data.consultQaList
import com.baidu.searchbox.live.data.fetchData
import com.baidu.searchbox.live.data.questioning
import com.baidu.searchbox.live.interfaces.net.NetResponse
import com.baidu.searchbox.live.qa.data.LiveAskAnswerListModel
import com.baidu.searchbox.live.qa.data.LiveAskAnswerParams.AddAnswerViewNumParams
import com.baidu.searchbox.live.qa.data.LiveAskAnswerParams.AnsweredQuestionListParams
import com.baidu.searchbox.live.qa.data.LiveAskAnswerParams.AskAnswerLikeParams
import com.baidu.searchbox.live.qa.data.LiveAskAnswerParams.ConsultQaListParams
import com.baidu.searchbox.live.qa.data.LiveAskAnswerParams.FetchAskAnswerListInfoParams
import com.baidu.searchbox.live.qa.data.LiveAskAnswerParams.FetchAskQuestionListInfoParams
import com.baidu.searchbox.live.qa.data.LiveAskAnswerParams.QuestioningParams
import com.baidu.searchbox.live.qa.data.LiveAskQuestionListModel
import org.json.JSONObject

/**
 * Holds no cached results; the only state is the busy flags below, each owned by one request type
 * and readable or writable by callers because they are public vars.
 */
class LiveAskAnswerListRepository {
    /**
     * Set before a request is sent and cleared in both of its callbacks; if neither callback runs,
     * the flag stays set and every later call of that method is dropped.
     */
    var isRequestQuestionIng = false
    var isRequestListIng = false
    var isRequestAddAnswerViewNumIng = false
    var isRequestLikeIng = false
    var isRequestConsultQaList = false

    /**
     * Requests one page of the answer list; the page number is sent as "start", and the query and
     * room status flags are sent as their decimal strings.
     */
    fun fetchAskAnswerListInfo(
        params: FetchAskAnswerListInfoParams,
        callback: OnDataLoaded<Result<LiveAskAnswerListModel>>
    ) {
        // A second call while a list request is pending is ignored outright, so its callback never
        // receives any Result.
        if (isRequestListIng) {
            return
        }
        isRequestListIng = true
        fetchData(
            url = askAnswerListInfo,
            params = mapOf(
                "room_id" to params.roomId,
                "start" to params.page.toString(),
                "count" to params.count.toString(),
                "room_status" to params.room_status.toString(),
                "query_status" to params.query_status.toString()
            ),
            callBack = object : LiveNetCallback<LiveAskAnswerListModel>() {
                // Clears the busy flag as soon as the body is parsed, so a new list request can
                // start before the response step has delivered the old one.
                override fun onParseResponseInBackground(res: NetResponse?): LiveAskAnswerListModel? {
                    isRequestListIng = false
                    if (res != null && res.isSuccessful) {
                        // When errno is non-zero, parseData leaves data null and it is handed to
                        // toModel as is.
                        val data = parseData(res.decodedResponseStr)
                        val model = LiveAskAnswerListModel.toModel(data.data)
                        // Tags the model with the requested page so the receiver can tell which
                        // page the result belongs to.
                        model.page = params.page
                        return model
                    }
                    return null
                }

                override fun onNetResponse(res: NetResponse?, resData: LiveAskAnswerListModel?) {
                    isRequestListIng = false
                    // Branch order matters: any parsed model wins; an HTTP failure reports
                    // responseCode; everything else, including a null response, reports
                    // netErrorCode.
                    when {
                        resData != null -> {
                            callback.onDataLoaded(Result.Success(data = resData))
                        }

                        res != null && !res.isSuccessful -> {
                            callback.onDataLoaded(
                                Result.Error(Exception("fetchAskAnswerListInfo Invalid, code = ${res.responseCode}"))
                            )
                        }

                        else -> {
                            callback.onDataLoaded(
                                Result.Error(Exception("fetchAskAnswerListInfo Invalid, net code = ${res?.netErrorCode}"))
                            )
                        }
                    }
                }
            },
            flowType = 17,
            ubcSource = 118,
            isSwanRequest = true
        )
    }

    /**
     * Fetches the question list of a room, with only room_id sent; unlike the answer list it has
     * no busy flag, so overlapping calls each go out and each get a callback.
     */
    fun fetchAskQuestionListInfo(
        params: FetchAskQuestionListInfoParams,
        callback: OnDataLoaded<Result<LiveAskQuestionListModel>>
    ) {
        fetchData(
            url = askQuestionListInfo,
            params = mapOf("room_id" to params.roomId),
            callBack = object : LiveNetCallback<LiveAskQuestionListModel>() {
                override fun onParseResponseInBackground(res: NetResponse?): LiveAskQuestionListModel? {
                    var model: LiveAskQuestionListModel? = null
                    if (res != null && res.isSuccessful) {
                        // The whole body goes to toModel rather than its data field; a JSON parse
                        // exception is swallowed, which leaves the model null and sends the caller
                        // to the net-code error branch.
                        try {
                            model = LiveAskQuestionListModel.toModel(
                                JSONObject(res.decodedResponseStr)
                            )
                        } catch (e: Exception) {
                        }
                    }
                    return model
                }

                override fun onNetResponse(res: NetResponse?, resData: LiveAskQuestionListModel?) {
                    when {
                        resData != null -> {
                            callback.onDataLoaded(Result.Success(data = resData))
                        }
                        res != null && !res.isSuccessful -> {
                            callback.onDataLoaded(
                                Result.Error(Exception("fetchAskQuestionListInfo Invalid, code = ${res.responseCode}"))
                            )
                        }
                        else -> {
                            callback.onDataLoaded(
                                Result.Error(Exception("fetchAskQuestionListInfo Invalid, net code = ${res?.netErrorCode}"))
                            )
                        }
                    }
                }
            },
            flowType = 17,
            ubcSource = 159,
            isSwanRequest = true
        )
    }

    /**
     * Same parsing and error flow as fetchAskQuestionListInfo, but the parameters come from
     * params.toMap() and a different endpoint and ubcSource are used.
     */
    fun fetchAnsweredQuestionList(
        params: AnsweredQuestionListParams,
        callback: OnDataLoaded<Result<LiveAskQuestionListModel>>
    ) {
        fetchData(
            url = answeredQuestionListUrl,
            params = params.toMap(),
            callBack = object : LiveNetCallback<LiveAskQuestionListModel>() {
                override fun onParseResponseInBackground(res: NetResponse?): LiveAskQuestionListModel? {
                    var model: LiveAskQuestionListModel? = null
                    if (res != null && res.isSuccessful) {
                        try {
                            model = LiveAskQuestionListModel.toModel(
                                JSONObject(res.decodedResponseStr)
                            )
                        } catch (e: Exception) {
                        }
                    }
                    return model
                }

                override fun onNetResponse(res: NetResponse?, resData: LiveAskQuestionListModel?) {
                    when {
                        resData != null -> {
                            callback.onDataLoaded(Result.Success(data = resData))
                        }
                        res != null && !res.isSuccessful -> {
                            callback.onDataLoaded(
                                Result.Error(Exception("answeredQuestionList Invalid, code = ${res.responseCode}"))
                            )
                        }
                        else -> {
                            callback.onDataLoaded(
                                Result.Error(Exception("answeredQuestionList Invalid, net code = ${res?.netErrorCode}"))
                            )
                        }
                    }
                }
            },
            flowType = 17,
            ubcSource = 162,
            isSwanRequest = true
        )
    }

    /**
     * Reports one view of an answer; success means the server returned errno 0, and the Result
     * only ever carries true.
     */
    fun addAnswerViewNum(params: AddAnswerViewNumParams, callback: OnDataLoaded<Result<Boolean>>) {
        if (isRequestAddAnswerViewNumIng) {
            return
        }
        isRequestAddAnswerViewNumIng = true
        // params.roomId must be non-null here because of the !! in the map below; the busy flag is
        // already set by this point.
        fetchData(
            url = addAnswerViewNumUrl,
            params = mapOf("id" to params.id, "room_id" to params.roomId!!),
            callBack = object : LiveNetCallback<Boolean>() {
                override fun onParseResponseInBackground(res: NetResponse?): Boolean? {
                    isRequestAddAnswerViewNumIng = false
                    if (res != null && res.isSuccessful) {
                        val data = parseData(res.decodedResponseStr)
                        // Copies the server errno into netErrorCode so the else branch reports it.
                        // For example, errno 210018 on an HTTP 200 makes this return false, and
                        // the caller gets "net code = 210018".
                        res.netErrorCode = data.errno
                        return data.errno == 0
                    }
                    return false
                }

                override fun onNetResponse(res: NetResponse?, resData: Boolean?) {
                    isRequestAddAnswerViewNumIng = false
                    when {
                        // resData == true is false both for false and for null, so resData!!
                        // cannot throw inside this branch.
                        resData == true -> {
                            callback.onDataLoaded(Result.Success(data = resData!!))
                        }
                        res != null && !res.isSuccessful -> {
                            callback.onDataLoaded(
                                Result.Error(Exception("fetchAskAnswerListInfo Invalid, code = ${res.responseCode}"))
                            )
                        }
                        else -> {
                            callback.onDataLoaded(
                                Result.Error(Exception("fetchAskAnswerListInfo Invalid, net code = ${res?.netErrorCode}"))
                            )
                        }
                    }
                }
            },
            flowType = 17,
            ubcSource = 140,
            isSwanRequest = true
        )
    }

    /**
     * Sends a like status for one question; status is passed as its decimal string and success
     * again means errno 0.
     */
    fun askAnswerLike(params: AskAnswerLikeParams, callback: OnDataLoaded<Result<Boolean>>) {
        if (isRequestLikeIng) {
            return
        }
        isRequestLikeIng = true
        fetchData(
            url = askAnswerLike,
            params = mapOf(
                "room_id" to params.roomId,
                "question_id" to params.questionId,
                "status" to params.status.toString()
            ),
            callBack = object : LiveNetCallback<Boolean>() {
                // Same errno handling as addAnswerViewNum: the flag is cleared, errno is written
                // into netErrorCode, and only errno 0 counts as success.
                override fun onParseResponseInBackground(res: NetResponse?): Boolean? {
                    isRequestLikeIng = false
                    if (res != null && res.isSuccessful) {
                        val data = parseData(res.decodedResponseStr)
                        res.netErrorCode = data.errno
                        return data.errno == 0
                    }
                    return false
                }

                override fun onNetResponse(res: NetResponse?, resData: Boolean?) {
                    isRequestLikeIng = false
                    when {
                        resData == true -> {
                            callback.onDataLoaded(Result.Success(data = resData!!))
                        }
                        res != null && !res.isSuccessful -> {
                            callback.onDataLoaded(
                                Result.Error(Exception("fetchAskAnswerListInfo Invalid, code = ${res.responseCode}"))
                            )
                        }
                        else -> {
                            callback.onDataLoaded(
                                Result.Error(Exception("fetchAskAnswerListInfo Invalid, net code = ${res?.netErrorCode}"))
                            )
                        }
                    }
                }
            },
            flowType = 17,
            ubcSource = 117,
            isSwanRequest = true
        )
    }

    /**
     * Loads the consult answer cards of a room; request_time is the current epoch time in whole
     * seconds, for example 12_345 ms becomes "12".
     */
    fun consultQaList(params: ConsultQaListParams, callback: OnDataLoaded<Result<List<LiveQaCardInfoBean>>>) {
        if (isRequestConsultQaList) {
            return
        }
        isRequestConsultQaList = true
        fetchData(
            url = consultQaList,
            params = mapOf(
                "room_id" to params.roomId,
                "request_time" to (System.currentTimeMillis() / 1000).toString()
            ),
            callBack = object : LiveNetCallback<List<LiveQaCardInfoBean>>() {
                // The parse step never returns null: an HTTP failure, a non-zero errno or a
                // missing "answer_list" all give an empty list. So when its value reaches
                // onNetResponse, the first branch delivers Success with that list.
                override fun onParseResponseInBackground(res: NetResponse?): List<LiveQaCardInfoBean>? {
                    isRequestConsultQaList = false
                    if (res != null && res.isSuccessful) {
                        val data = parseData(res.decodedResponseStr)
                        // Each element of "answer_list" is taken with optJSONObject and converted
                        // in order; an empty array leaves the list empty.
                        val list = mutableListOf<LiveQaCardInfoBean>()
                        data.data?.let { it ->
                            val it = it.optJSONArray("answer_list")
                            if (it != null) {
                                if (it.length() > 0) {
                                    for (i in 0 until it.length()) {
                                        val item = it.optJSONObject(i)
                                        list.add(LiveQaCardInfoBean.parseQaCardBean(item))
                                    }
                                }
                            }
                        }
                        return list
                    }
                    return mutableListOf()
                }

                override fun onNetResponse(res: NetResponse?, resData: List<LiveQaCardInfoBean>?) {
                    isRequestConsultQaList = false
                    when {
                        resData != null -> {
                            callback.onDataLoaded(Result.Success(data = resData))
                        }
                        res != null && !res.isSuccessful -> {
                            callback.onDataLoaded(
                                Result.Error(Exception("fetchAskAnswerListInfo Invalid, code = ${res.responseCode}"))
                            )
                        }
                        else -> {
                            callback.onDataLoaded(
                                Result.Error(Exception("fetchAskAnswerListInfo Invalid, net code = ${res?.netErrorCode}"))
                            )
                        }
                    }
                }
            },
            flowType = 17,
            ubcSource = 145,
            isSwanRequest = true
        )
    }

    /**
     * Submits a question and reports a small status code instead of a Boolean; the parameter map
     * allows null values for roomId and content.
     */
    fun questioning(params: QuestioningParams, callback: OnDataLoaded<Result<Int>>) {
        if (isRequestQuestionIng) {
            return
        }
        isRequestQuestionIng = true
        val map = mutableMapOf<String, String?>()
        map["room_id"] = params.roomId
        map["content"] = params.content
        // Only the exact source string "queryAsk" sends ask_source "1"; any other value, including
        // null, sends "0".
        map["ask_source"] = if (params.source == "queryAsk") "1" else "0"
        // open_aggr is left out of the request entirely when it is null or empty, rather than sent
        // blank.
        if (!params.openAggr.isNullOrEmpty()) {
            map["open_aggr"] = params.openAggr
        }
        fetchData(
            url = questioning,
            params = map,
            callBack = object : LiveNetCallback<Int>() {
                // Reads errno straight from the body instead of through parseData, because no data
                // object is needed. That also means a JSON exception is not caught here.
                override fun onParseResponseInBackground(res: NetResponse?): Int? {
                    isRequestQuestionIng = false
                    if (res != null && res.isSuccessful) {
                        val result = JSONObject(res.decodedResponseStr)
                        val errno = result.optInt("errno")
                        val errMsg = result.optString("errmsg")
                        val data = ParsedData(null, errno, errMsg)
                        res.netErrorCode = data.errno
                        // Maps errno to the value given to the caller: 0 gives 1, 210018 gives 2,
                        // 210033 gives 3, and any other errno gives -1.
                        return when (data.errno) {
                            0 -> {
                                1
                            }
                            210018 -> {
                                2
                            }
                            210033 -> {
                                3
                            }
                            else -> {
                                -1
                            }
                        }
                    }
                    return -1
                }

                override fun onNetResponse(res: NetResponse?, resData: Int?) {
                    isRequestQuestionIng = false
                    when {
                        // All three mapped codes count as success, so callers must tell them apart
                        // by the value. A -1 falls through to the else branch, which reports the
                        // stored errno as the net code.
                        resData == 1 || resData == 2 || resData == 3 -> {
                            callback.onDataLoaded(Result.Success(data = resData))
                        }
                        res != null && !res.isSuccessful -> {
                            callback.onDataLoaded(
                                Result.Error(Exception("questioning Invalid, code = ${res.responseCode}"))
                            )
                        }
                        else -> {
                            callback.onDataLoaded(
                                Result.Error(Exception("questioning Invalid, net code = ${res?.netErrorCode}"))
                            )
                        }
                    }
                }
            },
            flowType = 17,
            ubcSource = 116,
            isSwanRequest = true
        )
    }

    /**
     * Splits a response body into its data object, errno and errmsg without throwing. Any JSON or
     * missing-data exception becomes errno -23 with the exception message.
     */
    fun parseData(responseString: String): ParsedData {
        return try {
            val result = JSONObject(responseString)
            val errno = result.optInt("errno")
            val errMsg = result.optString("errmsg")
            var data: JSONObject? = null
            // optInt returns 0 when "errno" is absent, so a body with no errno is treated as
            // success and must then contain a "data" object.
            if (errno == 0) {
                // A successful errno without a "data" object makes !! throw. The catch below turns
                // it into errno -23; for example, {"errno":0} yields ParsedData(null, -23,
                // message).
                data = result.optJSONObject("data")!!
            }
            ParsedData(data, errno, errMsg)
        } catch (e: Exception) {
            ParsedData(null, -23, e.message)
        }
    }

    /**
     * data is non-null only when errno is 0 and parsing succeeded; errmsg is the body's "errmsg"
     * string or, on -23, the exception message, which may be null.
     */
    data class ParsedData(val data: JSONObject?, val errno: Int, val errmsg: String?)
}
