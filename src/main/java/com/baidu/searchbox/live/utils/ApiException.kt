package com.baidu.searchbox.live.utils

/**
 * 从上层传递下来的错误
 * @param isBusinessError 是否是业务错误，这种情况可以透出后台的返回信息
 * @param isNetworkError 网络异常，需要试用弱网文案进行toast
 */
class ApiException(
    val isBusinessError: Boolean,
    val isNetworkError: Boolean,
    val code: Int
) : Exception(null, null, false, false)
