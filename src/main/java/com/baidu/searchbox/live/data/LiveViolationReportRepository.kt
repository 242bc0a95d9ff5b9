/*
 * Sends violation-report requests: it fetches the list of report types, reports a room and reports
 * a user. Each public method builds a parameter map and hands it to post. In the background, post
 * classifies the response into an ApiResult; when the response arrives, it dispatches that result
 * to onSuccess or onFailure. Failures carry one of three type codes plus a numeric code. The
 * public methods reduce the type to a single isBusiness flag.
 */
package com.baidu.searchbox.live.data

import com.baidu.searchbox.live.yy.impl.yynet.fetchData
import com.baidu.live.net.LiveNetCallback
import com.baidu.searchbox.live.frame.report.LiveViolationReportParams
import com.baidu.searchbox.live.interfaces.net.NetResponse
import com.baidu.searchbox.live.model.LiveViolationReportTypeListModel
import org.json.JSONObject

class LiveViolationReportRepository {

    /**
     * NETWORK means the transport failed, and the code is the response code. BUSINESS means the
     * JSON errno was nonzero, and the code is that errno. OTHER covers a null response or any
     * exception while reading the body, always with code -23.
     */
    private companion object {
        const val FAILURE_TYPE_NETWORK = 1
        const val FAILURE_TYPE_BUSINESS = 2
        const val FAILURE_TYPE_OTHER = 3
    }

    sealed class ApiResult<out T> {
        data class Success<T>(val data: T) : ApiResult<T>()
        data class Failure(val type: Int, val code: Int) : ApiResult<Nothing>()
    }

    /**
     * The parser receives the whole JSON object only when errno is 0, and its return value becomes
     * the success data. Because it runs inside the try, an exception thrown by the parser is
     * reported as FAILURE_TYPE_OTHER.
     */
    private fun <T> post(
            url: String,
            from: Int,
            data: Map<String, Any?>,
            parser: (JSONObject) -> T,
            onSuccess: (T) -> Unit,
            onFailure: (type: Int, code: Int) -> Unit,
    ) {
        fetchData(url,
                data.mapValues { it.value?.toString() ?: "" },
                object : LiveNetCallback<ApiResult<T>>() {
                    override fun onNetResponse(
                            res: NetResponse?,
                            resData: ApiResult<T>?
                    ) {
                        // If resData arrives null, the empty else branch means neither onSuccess
                        // nor onFailure runs.
                        when (resData) {
                            is ApiResult.Success -> onSuccess.invoke(resData.data)
                            is ApiResult.Failure -> onFailure.invoke(resData.type, resData.code)
                            else -> {}
                        }
                    }

                    override fun onParseResponseInBackground(res: NetResponse?): ApiResult<T> {
                        return if (res == null) {
                            ApiResult.Failure(FAILURE_TYPE_OTHER, -23)
                        } else if (res.isSuccessful.not()) {
                            ApiResult.Failure(FAILURE_TYPE_NETWORK, res.responseCode)
                        } else {
                            try {
                                // Any failure here, such as a body that is not JSON or a missing
                                // "errno" key, falls to the catch and becomes FAILURE_TYPE_OTHER
                                // with -23.
                                val jsonObject = JSONObject(res.decodedResponseStr)
                                val errno = jsonObject.getInt("errno")
                                if (errno == 0) {
                                    ApiResult.Success(parser.invoke(jsonObject))
                                } else {
                                    ApiResult.Failure(FAILURE_TYPE_BUSINESS, errno)
                                }
                            } catch (e: Exception) {
                                ApiResult.Failure(FAILURE_TYPE_OTHER, -23)
                            }
                        }
                    }
                },
                17,
                from,
                true
        )
    }

    fun fetchViolationReportTypeList(
            params: LiveViolationReportParams.FetchViolationReportTypeList,
            onSuccess: (LiveViolationReportTypeListModel) -> Unit,
            onFailure: (isBusiness: Boolean, code: Int) -> Unit,
    ) {
        // The isBusiness flag is true only for a nonzero errno. Network and other failures both
        // pass false and can be told apart only by their code.
        post(getViolationReportTypes(),
                130,
                mapOf("tag_type" to params.tag_type),
                { json ->
                    LiveViolationReportTypeListModel(json)
                },
                {
                    onSuccess.invoke(it)
                },
                { type, code ->
                    onFailure.invoke(type == FAILURE_TYPE_BUSINESS, code)
                })
    }

    fun requestReportRoomViolation(
            params: LiveViolationReportParams.RequestReportRoomViolation,
            onSuccess: () -> Unit,
            onFailure: (isBusiness: Boolean, code: Int) -> Unit,
    ) {
        // The parser ignores the body and yields Unit, so success depends on errno being 0 and
        // nothing else.
        post(getReportRoomViolationUrl(),
                132,
                mapOf(
                        "audience_uid" to params.audience_uid,
                        "audience_uname" to params.audience_uname,
                        "anchor_uid" to params.anchor_uid,
                        "anchor_uname" to params.anchor_uname,
                        "room_id" to params.room_id,
                        "tag" to params.tag,
                        "reason" to params.reason,
                ),
                { },
                {
                    onSuccess.invoke()
                },
                { type, code ->
                    onFailure.invoke(type == FAILURE_TYPE_BUSINESS, code)
                })
    }

    fun requestReportUserViolation(
            params: LiveViolationReportParams.RequestReportUserViolation,
            onSuccess: () -> Unit,
            onFailure: (isBusiness: Boolean, code: Int) -> Unit,
    ) {
        // All eleven fields are always sent; any null field goes out as an empty string rather
        // than being left out.
        post(getReportUserViolationUrl(),
                131,
                mapOf(
                        "room_id" to params.room_id,
                        "author_id" to params.author_id,
                        "author_name" to params.author_name,
                        "dm_content" to params.dm_content,
                        "create_time" to params.create_time,
                        "message_id" to params.message_id,
                        "dm_source" to params.dm_source,
                        "us_author" to params.us_author,
                        "us_uid" to params.us_uid,
                        "us_type" to params.us_type,
                        "us_words" to params.us_words,
                ),
                { },
                {
                    onSuccess.invoke()
                },
                { type, code ->
                    onFailure.invoke(type == FAILURE_TYPE_BUSINESS, code)
                })
    }
}
