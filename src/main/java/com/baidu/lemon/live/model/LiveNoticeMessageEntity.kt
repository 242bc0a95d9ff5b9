package com.baidu.lemon.live.model

/**
 * 【系统消息】消息类.
 *   消息：代表系统提示消息
 *
 * @param msgType IM消息类型
 * @param userInfo 用户信息
 * @param content IM消息内容
 * @param link IM消息跳转链接地址
 */
class LiveNoticeMessageEntity(
        msgType: Int = 1,
        userInfo: LiveUserInfoEntity?,
        content: String? = null,
        val link: String? = null
) : LiveChatMessageEntity(msgType, userInfo, content)
