/*
 * Wraps a server error number with errmsg and tipmsg, using errmsg as the exception message, plus
 * known error-number constants.
 */
package com.baidu.fortunecat.core.net

data class ServerException(var errno: Int, var errmsg: String, var tipmsg: String) : Exception(errmsg)

const val ERROR_CODE_SUCCESS = 0 // 成功
const val ERROR_CODE_FAIL = 1 // 失败
const val ERROR_CODE_LOGIN_EXPIRED = 1002 // 登录过期
const val ERROR_CODE_LOGIN_TIMEOUT = 50006 // 登录失效
const val ERROR_CODE_SERVER = 12003
