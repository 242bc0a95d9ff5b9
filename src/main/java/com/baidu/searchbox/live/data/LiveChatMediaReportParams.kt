package com.baidu.searchbox.live.data

/**
 * 连麦媒体状态上报的参数。
 */
data class LiveChatMediaReportParams(
    val liveRoomId: String,
    val orderId: String,
    val action: Int,
    val streamErrorRate: String,
    val source: String
) : BaseParams()
