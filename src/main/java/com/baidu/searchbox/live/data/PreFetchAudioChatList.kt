/*
 * Holds pn, sessionInfo and roomId as BaseParams, adding no toMap override.
 */
package com.baidu.searchbox.live.data

data class PreFetchAudioChatList(
    val pn: String,
    val sessionInfo: String,
    val roomId: String
) : BaseParams()
