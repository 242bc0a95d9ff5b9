/*
 * Holds either a successful value of type T or a failure carrying an ApiException.
 */
package com.baidu.searchbox.live.utils

sealed class ApiResult<out T> {
    data class Success<out T>(val data: T) : ApiResult<T>()
    data class Failure(val exception: ApiException) : ApiResult<Nothing>()
}
