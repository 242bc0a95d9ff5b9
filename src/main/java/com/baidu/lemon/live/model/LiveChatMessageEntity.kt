package com.baidu.lemon.live.model

/**
 * 【聊天消息】消息类.
 *
 * @param content IM消息内容
 */
open class LiveChatMessageEntity(
        msgType: Int = 1,
        userInfo: LiveUserInfoEntity?,
        val content: String? = null
) : LiveMessageEntity(msgType, userInfo)
