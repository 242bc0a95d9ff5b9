/*
 * Store subscriber that turns router and new-room jump actions into scheme calls or a
 * DoJumpNewLiveRoom dispatch, but only after checking the audio chat service. While an audio chat
 * blocks the jump, it dispatches a queue-quit or stop-chat action instead. It subscribes in
 * onCreate and unsubscribes in onDestroy.
 */
package com.baidu.searchbox.live.component

import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.interfaces.service.RouterService
import com.baidu.searchbox.live.service.LiveAudioChatService
import com.baidu.searchbox.live.ubc.MediaLivePluginLogger

class RouterExtPlugin : AbsPlugin(), Subscription<LiveState> {

    var store: Store<LiveState>? = null
    /**
     * Looked up once at construction; if it is null, every scheme is dropped without notice.
     */
    private var routerImpl: RouterService? = ServiceManager.getService(RouterService.SERVICE_REFERENCE)

    override fun onCreate() {
        store = manager.store
        store?.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }

    override fun subscribe(state: LiveState) {
        when (state.action) {
            is LiveAction.RouterAction -> {
                val audioService = manager.getService(LiveAudioChatService::class.java)
                val action: LiveAction.RouterAction = state.action
                // Any one of these lets the scheme through: the action is not a jump, there is no
                // audio service, or neither isInAudioChat nor isPayAudioChat is set.
                if (!action.isJumpRouter || audioService == null || !(audioService.isInAudioChat || audioService.isPayAudioChat)) {
                    action.scheme?.let {
                        // http and https schemes go to openScheme, and any other scheme goes to
                        // invokeScheme with this plugin's context. A null scheme does nothing.
                        if (it.startsWith("http://") || it.startsWith("https://")) {
                            routerImpl?.openScheme(it)
                        } else {
                            routerImpl?.invokeScheme(context, it)
                        }
                    }
                } else {
                    // When the user is waiting in a pay chat, the queue-quit action is sent;
                    // otherwise an active chat is stopped. A pay chat that is neither waiting nor
                    // active drops the request with nothing dispatched.
                    if (audioService.isPayAudioChat && audioService.isWaitAudioChat) {
                        store?.dispatch(LiveAction.VoiceAction.LiveAcceleratAudioChatQuitLiveRoomQuitQueue)
                    } else if (audioService.isInAudioChat) {
                         store?.dispatch(LiveAction.VoiceAction.LiveAudioChatClickStopChat())
                    }
                }
            }
            is LiveAction.ClickJumpNewLiveRoom -> {
                val action = state.action as LiveAction.ClickJumpNewLiveRoom
                val audioService = manager.getService(LiveAudioChatService::class.java)
                // Same gate as for router actions but without an isJumpRouter check, so every
                // new-room click during an audio chat is blocked. Allowed clicks copy all fields
                // into DoJumpNewLiveRoom.
                if (null == audioService || false == (audioService.isInAudioChat || audioService.isPayAudioChat)) {
                    MediaLivePluginLogger.getInstance().startLaunchInfoSigleLine(action?.roomId, "router.dispatch")
                    store?.dispatch(LiveAction.DoJumpNewLiveRoom(action.roomId, action.cover, action.scheme, action.from, action.clickTime, action.clickFrom))
                } else {
                    if (audioService.isPayAudioChat && audioService.isWaitAudioChat) {
                        store?.dispatch(LiveAction.VoiceAction.LiveAcceleratAudioChatQuitLiveRoomQuitQueue)
                    } else if (audioService.isInAudioChat) {
                        store?.dispatch(LiveAction.VoiceAction.LiveAudioChatClickStopChat())
                    }
                }
            }
        }
    }
}
