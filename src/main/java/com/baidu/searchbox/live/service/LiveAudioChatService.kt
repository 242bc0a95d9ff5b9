package com.baidu.searchbox.live.service

import com.baidu.live.arch.api.IService

/**
 * Every member is a read-only abstract property, so implementations may compute each one on read.
 */
abstract class LiveAudioChatService : IService {
    abstract val rtcType: String

    abstract fun isInAudioChat(): Boolean

    /** The same answer, for callers that read it as a property. */
    @get:JvmName("isInAudioChatValue")
    val isInAudioChat: Boolean
        get() = isInAudioChat()

    abstract fun isPayAudioChat(): Boolean

    /** The same answer, for callers that read it as a property. */
    @get:JvmName("isPayAudioChatValue")
    val isPayAudioChat: Boolean
        get() = isPayAudioChat()

    abstract fun isWaitAudioChat(): Boolean

    /** The same answer, for callers that read it as a property. */
    @get:JvmName("isWaitAudioChatValue")
    val isWaitAudioChat: Boolean
        get() = isWaitAudioChat()
}
