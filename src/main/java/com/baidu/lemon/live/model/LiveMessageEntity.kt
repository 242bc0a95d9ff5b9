package com.baidu.lemon.live.model

/**
 * 业务类消息基类.
 *
 * @param msgType IM消息类型
 * @param userInfo 发送者用户信息
 */
open class LiveMessageEntity(
        var msgType: Int = 1,
        var userInfo: LiveUserInfoEntity? = null
) {
    /**
     * Not a constructor parameter; stays 0 until a caller assigns it.
     */
    var bizMsgType: Int = 0
}
