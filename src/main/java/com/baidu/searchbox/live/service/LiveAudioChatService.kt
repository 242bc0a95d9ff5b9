package com.baidu.searchbox.live.service

import com.baidu.live.arch.api.IService

/**
 * Every member is a read-only abstract property, so implementations may compute each one on read.
 */
abstract class LiveAudioChatService : IService {
    abstract val rtcType: String

    abstract val isInAudioChat: Boolean

    abstract val isPayAudioChat: Boolean

    abstract val isWaitAudioChat : Boolean
}
