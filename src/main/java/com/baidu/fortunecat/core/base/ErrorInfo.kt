/*
 * Converts any Throwable into an error code and a Chinese message for the user. Connection
 * failures map to ERROR_CODE_NET and timeouts map to ERROR_CODE_TIMEOUT. A ServerException keeps
 * its own errno and tip text, and anything else becomes ERROR_CODE_SERVER. The constants below are
 * the negative client-side codes and the positive server codes that callers compare errorCode
 * against.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.core.net.ServerException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

class ErrorInfo constructor(throwable: Throwable) {

    var errorCode = ERROR_CODE_NET
    var errorMsg = ""

    init {
        when {
            // HttpException is grouped with connection failures, so an HTTP error status yields
            // ERROR_CODE_NET, not ERROR_CODE_SERVER.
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
                // A blank server tip gets the generic server message while errorCode keeps the
                // server's errno, e.g. errno 50004 with empty tipmsg.
                if (errorMsg.isEmpty()) errorMsg = "服务器异常，稍候重试"
            }
            else -> {
                errorCode = ERROR_CODE_SERVER
                errorMsg = "服务器异常，稍候重试"
            }
        }
    }
}

//error暂时约定为负值
const val ERROR_CODE_NET = -1   //网络错误
const val ERROR_CODE_SERVER = -2    //服务端错误
const val ERROR_CODE_TIMEOUT = -3

const val ERROR_CODE_COMMENT_LIKE = 50001  //已赞
const val ERROR_CODE_COMMENT_REPLY = 50002
const val ERROR_CODE_NO_LOGIN = 50003  //请先登录
const val ERROR_CODE_COMMENT_TOO_OFTEN = 50004 //回复将在一分钟后自动公示，先看看发布的别的吧
const val ERROR_CODE_TOPIC_NOT_EXIST = 50005 // 该主题不存在
const val ERROR_CODE_RECEIVE_COUPON_EMPTY = 50014 // 优惠券已被领完，下次再来哟~

const val ERROR_CODE_GOODS_OFF_SHELF = 50024 // 不好意思，商品被挂起了，看看其他猫币兑换吧
const val ERROR_CODE_GOODS_SELL_OUT = 50027 // 不好意思，商品已经兑换完了，看看其他猫币兑换吧
const val ERROR_CODE_GOODS_OUT_OF_STOCK = 50028 // 不好意思，商品库存不足，看看其他猫币兑换吧
const val ERROR_CODE_GOODS_NOT_BIND_PHONE = 50029 // 不好意思，您的账号还没有绑定手机号，绑定手机号后才能兑换猫币商品哦～
