/*
 * Checks each PersonalDetail action against the room's paid mic state and the audio chat service.
 * It drops the jump only when all three conditions hold. Every other action passes down the chain
 * unchanged.
 */
package com.baidu.searchbox.live.frame.middleware

import com.baidu.live.arch.ComponentArchManager
import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.Consumer
import com.baidu.live.arch.frame.Middleware
import com.baidu.live.arch.frame.Next
import com.baidu.live.arch.frame.Store
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.service.LiveAudioChatService

/**
 * 这是个拦截器，付费连麦等待中时拦截个人详情页跳转
 */
class ForwardInterceptorMiddleware(private val manager: ComponentArchManager) : Middleware<LiveState> {
    override fun apply(store: Store<LiveState>, action: Action, next: Next<LiveState>): Action {
        return when(action) {
            is LiveAction.ForwardAction.PersonalDetail -> {
                val isChatPayByUser = store.state.liveBean?.loginUserInfo?.isChatPay ?: false
                val isSupportPayLiveChat = store.state.liveBean?.isSupportPayLiveChat ?: false
                // The service is looked up again on each PersonalDetail action, and it may be
                // absent.
                val liveAudioChatService = manager.getService(LiveAudioChatService::class.java)
                // The elvis binds tighter than &&, so this reads a && b && (isWaitAudioChat ?:
                // false); a missing service counts as not waiting.
                val isWaitAudioChat = isSupportPayLiveChat && isChatPayByUser && liveAudioChatService?.isWaitAudioChat ?: false
                // Consumer drops the jump; otherwise the action continues down the chain.
                if (isWaitAudioChat) Consumer else next.next(store, action)
            }
            else -> next.next(store, action)
        }
    }

}
