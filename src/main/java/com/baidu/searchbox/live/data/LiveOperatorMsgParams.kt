package com.baidu.searchbox.live.data

/** An operator message (mix_follow_anchor, mix_zan, mix_share) that the user's act sends to the room. */
data class LiveOperatorMsgParams(val roomId: String, val uid: String, val type: String) : BaseParams()
