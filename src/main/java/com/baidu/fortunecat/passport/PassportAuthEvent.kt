package com.baidu.fortunecat.passport

/**
 * PassportAuthentication 结果
 * @param isSuccess 是否认证成功
 */
data class PassportAuthEvent(val isSuccess: Boolean)
