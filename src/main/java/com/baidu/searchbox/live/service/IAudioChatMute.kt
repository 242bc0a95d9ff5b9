/*
 * Exposes a single query, whether audio chat is muted, as a service.
 */
package com.baidu.searchbox.live.service

import com.baidu.live.arch.api.IService

interface IAudioChatMute : IService {

    fun isMute(): Boolean
}
