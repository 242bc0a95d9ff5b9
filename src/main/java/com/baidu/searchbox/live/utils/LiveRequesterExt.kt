/*
 * Sends a POST through fetchData and turns the raw NetResponse into an ApiResult in the background
 * parse callback, then dispatches that result to onSuccess or onFailure in onNetResponse. Failures
 * carry an ApiException whose flags separate network, business and parse errors.
 */
package com.baidu.searchbox.live.utils

import com.baidu.live.net.LiveNetCallback
import com.baidu.searchbox.live.yy.impl.yynet.fetchData
import com.baidu.searchbox.live.interfaces.net.NetResponse
import org.json.JSONObject

/***
 * @param   url: 请求地址
 * @param  from: 网络标识
 * @param  data: 请求参数
 * @param  parser: 数据解析
 * @param  onSuccess：数据请求成功回调
 * @param  onFailure：数据请求失败回调，包括网络和服务器
 */
fun <T> post(
    url: String,
    from: Int,
    data: Map<String, Any?>,
    parser: JSONObject.() -> T,
    onSuccess: (T) -> Unit,
    onFailure: (ApiException) -> Unit
) {
    // Null values are sent as empty strings and others via toString, e.g. the Int 5 becomes "5".
    val params = data.mapValues { (_, u) -> u?.toString() ?: "" }
    fetchData(
        url,
        params,
        object : LiveNetCallback<ApiResult<T>>() {
            override fun onParseResponseInBackground(res: NetResponse?): ApiResult<T> {
                // No response at all counts as neither a network nor a business error and gets
                // code -1.
                if (res == null) {
                    return ApiResult.Failure(
                        ApiException(
                            isBusinessError = false,
                            isNetworkError = false,
                            code = -1
                        )
                    )
                }
                // An unsuccessful response is reported as a network error carrying its HTTP
                // response code.
                if (!res.isSuccessful) {
                    return ApiResult.Failure(
                        ApiException(
                            isBusinessError = false,
                            isNetworkError = true,
                            code = res.responseCode
                        )
                    )
                }
                // Invalid JSON, a missing errno, or an exception thrown by parser all end in the
                // catch below as code -23.
                return try {
                    val json = JSONObject(res.decodedResponseStr)
                    val errno = json.getInt("errno")
                    // A non-zero errno is passed on as the code, with isBusinessError set.
                    if (errno != 0) {
                        return ApiResult.Failure(
                            ApiException(
                                isBusinessError = true,
                                isNetworkError = false,
                                code = errno
                            )
                        )
                    }
                    // parser runs with the whole response object as receiver, still inside the
                    // background callback.
                    ApiResult.Success(json.parser())
                } catch (e: Exception) {
                    ApiResult.Failure(
                        ApiException(
                            isBusinessError = false,
                            isNetworkError = false,
                            code = -23
                        )
                    )
                }
            }

            override fun onNetResponse(
                res: NetResponse?,
                resData: ApiResult<T>?
            ) {
                // A null result calls neither callback.
                when (resData) {
                    is ApiResult.Success<T> -> onSuccess(resData.data)
                    is ApiResult.Failure -> onFailure(resData.exception)
                    else -> {}
                }
            }
        },
        17,
        from,
        true
    )
}
