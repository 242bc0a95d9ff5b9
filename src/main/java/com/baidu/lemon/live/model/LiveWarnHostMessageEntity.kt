package com.baidu.lemon.live.model

/**
 * 【系统警告】消息类.
 */
class LiveWarnHostMessageEntity(msgType: Int = 1, userInfo: LiveUserInfoEntity?, val content: String? = null)
    : LiveMessageEntity(msgType, userInfo)
