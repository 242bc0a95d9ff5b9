package com.baidu.searchbox.live.data

/**
 * 连麦服务请求 token 的参数。
 */
data class LiveChatRequestTokenParams(
    val appid: String,
    val imuk: String
) : BaseParams()
