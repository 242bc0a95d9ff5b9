package com.baidu.lemon.live.model

/**
 * 连麦结果消息，resultInfo 为结果的 JSON 串.
 */
class LiveResultMessageEntity(val resultInfo: String?) : LiveMessageEntity(1)
