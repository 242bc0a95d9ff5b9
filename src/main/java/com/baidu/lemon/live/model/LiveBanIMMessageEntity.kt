package com.baidu.lemon.live.model

/**
 * 【禁言】消息类.
 */
class LiveBanIMMessageEntity(msgType: Int = 1, userInfo: LiveUserInfoEntity?, val text: String? = null)
    : LiveMessageEntity(msgType, userInfo)
