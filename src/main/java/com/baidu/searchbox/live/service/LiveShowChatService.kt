/*
 * Wraps a LiveChatView as a service, reading its current height from the view on each access.
 */
package com.baidu.searchbox.live.service

import com.baidu.live.arch.api.IService
import com.baidu.searchbox.live.view.LiveChatView

/**
 * 直播间聊天消息列表
 */
class LiveShowChatService(private val chatView: LiveChatView) : IService {
    val listViewHeight: Int get() = chatView.height
}
