package com.baidu.lemon.live.model

/**
 * 直播网络状态消息类.
 *
 * @param msgType IM消息类型
 * @param userInfo 用户信息
 * @param netStatus 网络状态
 */
class LiveNetStatusMessageEntity(
        msgType: Int = 1,
        userInfo: LiveUserInfoEntity?,
        val netStatus: Int = 0
) : LiveMessageEntity(msgType, userInfo)
