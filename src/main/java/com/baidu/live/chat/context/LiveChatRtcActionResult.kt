package com.baidu.live.chat.context

/**
 * Defaults to SUCCESS with no message; code and msg can be changed after construction.
 */
class LiveChatRtcActionResult(var code: Int = SUCCESS, var msg: String? = null)
