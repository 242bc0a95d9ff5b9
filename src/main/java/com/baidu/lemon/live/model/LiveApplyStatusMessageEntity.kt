package com.baidu.lemon.live.model

/**
 * 【鉴定申请开关】消息类，status 为 true 表示开放申请.
 */
class LiveApplyStatusMessageEntity(msgType: Int = 0, val text: String? = null, val status: Boolean = false)
    : LiveMessageEntity(msgType)
