/*
 * Handles live-room state changes for audio chat queueing and turns each relevant action into
 * toasts, queue-service actions, local chat messages and stats events. The plugin subscribes to
 * the manager's store in onCreate and unsubscribes in onDestroy, and it ignores every state unless
 * the room bean exists and its audio chat switch is on. The audio chat and player services are
 * cached when their readiness actions arrive. Detach, exit and quit-room actions later read these
 * services to decide whether to send a request to leave the queue.
 */
package com.baidu.live.chat

import android.text.TextUtils
import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.chat.data.LiveAudioChatParams
import com.baidu.live.chat.model.LiveAudioChatModelAction
import com.baidu.live.chat.ubc.AudioChatUbcAction
import com.baidu.live.component.chat.audio.R
import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.sdk.player.LivePlayerService
import com.baidu.searchbox.live.service.LiveAudioChatService
import com.baidu.searchbox.live.utils.LiveUIUtils

class LiveAudioChatPlugin : AbsPlugin(), Subscription<LiveState> {

    companion object {
        /**
         * Besides errorNo 0, these named codes make join or quit results count as success in the
         * stats events. The result toast still shows the server error for them.
         */
        private const val CHAT_ERROR_CODE_FUNC_CLOSED: Int = 220001
        private const val CHAT_ERROR_CODE_MORE_LIMIT_QUEUE: Int = 220002
        private const val CHAT_ERROR_CODE_HAS_IN_QUEUE: Int = 220003
        private const val CHAT_ERROR_CODE_NOT_IN_QUEUE: Int = 220004
        private const val CHAT_ERROR_CODE_PARAMS_VALID: Int = 210009
        private const val CHAT_ERROR_CODE_NOT_LOGIN: Int = 110000
    }

    /**
     * Set from the manager in onCreate and null before then, so every dispatch below goes through
     * a safe call.
     */
    var store: Store<LiveState>? = null
    private var chatSwitch: Boolean = false
    private var audioChatService: LiveAudioChatService? = null
    private var playerService: LivePlayerService? = null
    /**
     * Reset to false on Attach and set to true on Detach just before that path sends its
     * quit-queue request.
     */
    private var isSendQuitQueue: Boolean = false

    /**
     * Gives true only when the logged-in user is a chat-pay user and the room supports pay chat. A
     * null store, bean or user makes it false. It chooses the accelerated quit path and the 1/0
     * flag sent with stats.
     */
    private fun isPayAcceleratChat(): Boolean {
        var isPayUser = false
        var isSupportPayChat = false
        store?.let {
            isPayUser = it.state?.liveBean?.loginUserInfo?.isChatPay() ?: false
            isSupportPayChat = it.state?.liveBean?.isSupportPayLiveChat() ?: false
        }
        return isPayUser && isSupportPayChat
    }


    override fun onCreate() {
        store = manager.store
        store?.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops this plugin from receiving states after the plugin is torn down.
        store?.unsubscribe(this)
    }

    override fun subscribe(state: LiveState) {
        // Returns early if the bean is null or the switch is off, and this also covers the result
        // actions further down.
        state.liveBean?.let {
            if (!it.isSwitchAudioChat()) {
                return
            }
        } ?: return

        when (val action = state.action) {
            is LiveAction.CoreAction.ResSuccess -> {
                // The audio chat service is cached here. The Detach, ExitLive and quit-room
                // branches return early until it is set.
                audioChatService = this.manager.getService(LiveAudioChatService::class.java)
            }
            is LiveAction.PlayerAction.Created -> {
                playerService = this.manager.getService(LivePlayerService::class.java)
            }
            is LiveAction.CoreAction.Attach -> {
                isSendQuitQueue = false
            }
            is LiveAction.CoreAction.Detach -> {
                // Detach only sends a quit request while the user is waiting in the queue and the
                // service is known.
                audioChatService?.let {
                    if (!it.isWaitAudioChat()) {
                        return
                    }
                } ?: return
                playerService?.player?.let {
                    // When a player exists and is in floating mode, or reports null for that
                    // check, the user keeps their queue place. With no player at all, the quit
                    // request still goes out.
                    if (playerService?.player?.isFloatingMode() == true || playerService?.player?.isFloatingMode() == null) {
                        return
                    }
                }
                isSendQuitQueue = true
                store?.let {
                    // A missing room id becomes an empty string, and the exception id is
                    // requested.
                    val temp = LiveAudioChatParams.FetchQuitAudioChatQueue(it.state?.liveBean?.roomId
                            ?: "", needExceptionId = true)
                    it.dispatch(LiveAction.RequestAction(temp))
                }
            }
            is LiveAction.IMAction.ExitLive -> {
                audioChatService?.let {
                    if (!it.isWaitAudioChat()) {
                        return
                    }
                } ?: return
                store?.let {
                    // Unlike Detach, this request keeps the default needExceptionId and does not
                    // check the player.
                    val temp = LiveAudioChatParams.FetchQuitAudioChatQueue(it.state?.liveBean?.roomId ?: "")
                    it.dispatch(LiveAction.RequestAction(temp))
                }
            }
            is LiveAction.VoiceAction.LiveAudioChatQuitQueueByQuitRoom -> {
                audioChatService?.let {
                    if (!it.isWaitAudioChat()) {
                        return
                    }
                } ?: return
                // Paid accelerated users get a dedicated action instead of the plain quit request.
                if (isPayAcceleratChat()) {
                    store?.dispatch(LiveAction.VoiceAction.LiveAcceleratAudioChatQuitLiveRoomQuitQueue)
                } else {
                    store?.let {
                        val temp = LiveAudioChatParams.FetchQuitAudioChatQueue(it.state?.liveBean?.roomId ?: "", needExceptionId = true)
                        it.dispatch(LiveAction.RequestAction(temp))
                    }
                }
            }
            is LiveAudioChatModelAction.LiveAudioChatJoinQueueSuccess -> {
                var optResult = "fail"
                if (action.result.errorNo == 0) {
                    LiveUIUtils.showToast(R.string.liveshow_audio_chat_join_queue_success_text)
                    // The heartbeat expiry falls back to 2 when the server omits it.
                    store?.dispatch(LiveChatServiceAction.ChatQueueJoined(action.result.heartExpire ?: 2))

                    // Builds a local message announcing the user's application and pushes it into
                    // the chat stream with the triggering action.
                    val messageBean = LiveMessageBean()
                    messageBean.type = 110011.toString()
                    messageBean.localMsg = true
                    messageBean.room_id = state.liveBean?.roomId
                    messageBean.uid = state.liveBean?.loginUserInfo?.uid
                    if (action.result.isAnonymity) {
                        // Anonymous joins show the server's anonymous name plus a localized suffix
                        // instead of the nickname.
                        messageBean.name = action.result.anonymityName + context.getString(R.string.liveshow_audio_chat_anonymity_suffix)
                    } else {
                        messageBean.name = state.liveBean?.loginUserInfo?.nickname
                    }
                    messageBean.content = context.getString(R.string.liveshow_audio_chat_apply_im)
                    store?.dispatch(LiveAction.IMAction.IMPushServer(listOf(messageBean), action))

                } else {
                    val exception = action.result.errorMsg
                    // Shows the server's error text, or a default failure text when that text is
                    // empty.
                    LiveUIUtils.showToast(if (TextUtils.isEmpty(exception)) context.getString(R.string.liveshow_audio_chat_join_queue_fail_text) else exception)
                }

                // As an example, errorNo equal to CHAT_ERROR_CODE_HAS_IN_QUEUE shows the error
                // toast, yet the stats result is "success".
                if (action.result.errorNo == 0 || action.result.errorNo == CHAT_ERROR_CODE_FUNC_CLOSED ||
                        action.result.errorNo == CHAT_ERROR_CODE_MORE_LIMIT_QUEUE || action.result.errorNo == CHAT_ERROR_CODE_HAS_IN_QUEUE ||
                        action.result.errorNo == CHAT_ERROR_CODE_PARAMS_VALID || action.result.errorNo == CHAT_ERROR_CODE_NOT_LOGIN) {
                    optResult = "success"
                }

                // The last argument is 1 for paid accelerated users and 0 otherwise.
                store?.dispatch(AudioChatUbcAction.AudioChatApplyResult(optResult, action.result.logId, if(isPayAcceleratChat()) 1 else 0))
            }
            is LiveAudioChatModelAction.LiveAudioChatJoinQueueFail -> {
                // A network-level join failure always reports "fail" with an empty log id.
                LiveUIUtils.showToast(R.string.liveshow_audio_chat_join_queue_net_fail_text)
                if(isPayAcceleratChat()){
                    store?.dispatch(AudioChatUbcAction.AudioChatApplyResult("fail", "", 1))
                } else {
                    store?.dispatch(AudioChatUbcAction.AudioChatApplyResult("fail", "", 0))
                }
            }
            is LiveAudioChatModelAction.LiveAudioChatQuitQueueSuccess -> {
                var optResult = "cancel_fail"
                // List scrolling is re-enabled for every quit result, whatever the errorNo.
                store?.dispatch(LiveAction.ChangeLiveListScrollable(true))
                // A user-initiated quit leaves the queue state only on errorNo 0. A system quit
                // always dispatches ChatQueueLeaved, and it only shows a toast when the quit comes
                // from leaving the room.
                if (action.isQuitByUser) {
                    if (action.result.errorNo == 0) {
                        LiveUIUtils.showToast(R.string.liveshow_audio_chat_quit_queue_success_text)
                        store?.dispatch(LiveChatServiceAction.ChatQueueLeaved)
                    } else {
                        val exception = action.result.errorMsg
                        LiveUIUtils.showToast(if (TextUtils.isEmpty(exception)) context.getString(R.string.liveshow_audio_chat_quit_queue_fail_text) else exception)
                    }
                } else {
                    if (action.isQuitRoom) {
                        LiveUIUtils.showToast(R.string.liveshow_audio_chat_quit_queue_success_text)
                        store?.dispatch(LiveChatServiceAction.ChatQueueLeaved)
                    } else {
                        store?.dispatch(LiveChatServiceAction.ChatQueueLeaved)
                    }
                }

                if (action.result.errorNo == 0 || action.result.errorNo == CHAT_ERROR_CODE_FUNC_CLOSED ||
                        action.result.errorNo == CHAT_ERROR_CODE_NOT_IN_QUEUE || action.result.errorNo == CHAT_ERROR_CODE_PARAMS_VALID ||
                        action.result.errorNo == CHAT_ERROR_CODE_NOT_LOGIN) {
                    optResult = "cancel_success"
                }
                // The second argument is 1 for a user-initiated quit and 2 otherwise.
                store?.dispatch(AudioChatUbcAction.AudioChatCancelResult(optResult, if(action.isQuitByUser) 1 else 2, action.result.logId, if(isPayAcceleratChat()) 1 else 0))

            }
            is LiveAudioChatModelAction.LiveAudioChatQuitQueueFail -> {
                // The no-network toast only appears when the user asked to quit, so silent
                // background quits stay silent.
                if (action.isQuitByUser) {
                    LiveUIUtils.showToast(R.string.liveshow_audio_chat_list_no_network)
                }
                store?.dispatch(AudioChatUbcAction.AudioChatCancelResult("cancel_fail", if(action.isQuitByUser) 1 else 2, "", if(isPayAcceleratChat()) 1 else 0))
            }
            is LiveAction.VoiceAction.LiveAudioChatConnectFail -> {
                LiveUIUtils.showToast(R.string.liveshow_audio_chat_list_no_network)
            }
            is LiveAction.VoiceAction.LiveAudioChatConnected -> {
                LiveUIUtils.showToast(R.string.liveshow_audio_chat_start_chat_success)
            }
            is LiveAction.VoiceAction.LiveAudioChatDisConnected -> {
                LiveUIUtils.showToast(R.string.liveshow_audio_chat_stop_chat_success)
            }
            is LiveAction.VoiceAction.LiveAudioChatInviteRejected -> {
            }
            is LiveChatServiceAction.StopChatResultAction -> {
                // Builds a local message saying the chat ended, naming either the current user or
                // the anchor.
                val messageBean = LiveMessageBean()
                messageBean.type = 110012.toString()
                messageBean.localMsg = true
                messageBean.room_id = state.liveBean?.roomId
                // When selfHangOut(type) is true, the uid and name come from the logged-in user
                // with a fixed name; otherwise they come from the anchor.
                messageBean.uid = if (selfHangOut(action.type)) state.liveBean?.loginUserInfo?.uid else state.liveBean?.anchorUserInfo?.uid
                messageBean.name = if (selfHangOut(action.type)) "您" else state.liveBean?.anchorUserInfo?.nickname
                messageBean.content = context.getString(R.string.liveshow_audio_chat_end_im)
                store?.dispatch(LiveAction.IMAction.IMPushServer(listOf(messageBean), state.action))
            }
        }
    }

    /**
     * True only for types 0 and 1. For example, type 2 attributes the hang-up to the anchor.
     */
    private fun selfHangOut(type: Int): Boolean {
        if (type == 0 || type == 1) {
            return true
        }
        return false
    }

}
