package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.core.net.ServerException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

/**
 * Turns a failure into a code and a user message. Local failures get negative codes, while a
 * ServerException keeps its own errno.
 */
class ErrorInfo constructor(throwable: Throwable) {

    var errorCode = ERROR_CODE_NET
    var errorMsg = ""

    init {
        when {
            throwable is HttpException || throwable is ConnectException || throwable is UnknownHostException -> {
                errorCode = ERROR_CODE_NET
                errorMsg = "网络不给力，请稍后重试"
            }
            throwable is SocketTimeoutException -> {
                errorCode = ERROR_CODE_TIMEOUT
                errorMsg = "网络不给力，请稍后重试"
            }
            throwable is ServerException -> {
                errorCode = throwable.errno
                errorMsg = throwable.tipmsg
                // An empty tipmsg falls back to the generic server message, but the server errno
                // is kept.
                if (errorMsg.isEmpty()) errorMsg = "服务器异常，稍候重试"
            }
            else -> {
                errorCode = ERROR_CODE_SERVER
                errorMsg = "服务器异常，稍候重试"
            }
        }
    }
}
