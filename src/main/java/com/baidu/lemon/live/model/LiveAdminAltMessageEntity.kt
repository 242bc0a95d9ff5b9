package com.baidu.lemon.live.model

/**
 * 【场控变更】消息类.
 */
class LiveAdminAltMessageEntity(msgType: Int = 1, userInfo: LiveUserInfoEntity?, val optType: Int = 0, val text: String? = null)
    : LiveMessageEntity(msgType, userInfo)
