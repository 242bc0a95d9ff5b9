/*
 * Connects the live room's Store to an audio-chat RTC client context in both directions. subscribe
 * turns store actions into calls on rtcContext, and mListener turns RTC callbacks back into
 * dispatched actions and UBC events. The two registered services read their answers from the same
 * rtcContext when called, so they follow it if it is recreated. chatSwitch is set on each
 * ResSuccess and gates most chat actions; queue leave, attach/detach, token, order-id,
 * media-report and network actions are not gated. onStart and onStop keep the queue heartbeat, the
 * engine and any running chat in step with the page lifecycle.
 */
package com.baidu.live.chat

import android.view.View
import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.chat.context.BIMHangOutType
import com.baidu.live.chat.context.LiveAudioChatRtcClientContext
import com.baidu.live.chat.context.LiveChatRtcActionListener
import com.baidu.live.chat.context.LiveChatRtcActionResult
import com.baidu.live.chat.data.HeartBeatInfo
import com.baidu.live.chat.data.LiveRtcUserData
import com.baidu.live.chat.mediareport.MediaReportManager
import com.baidu.live.chat.mediareport.bean.MediaReportAction
import com.baidu.live.chat.mediareport.bean.MediaReportSource
import com.baidu.live.chat.ubc.AudioChatUbcAction
import com.baidu.searchbox.live.data.LiveChatMediaReportParams
import com.baidu.searchbox.live.data.LiveChatRequestTokenParams
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.service.ILiveAudioChatRenderService
import com.baidu.searchbox.live.service.LiveAudioChatService
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.utils.LiveUtils
import org.json.JSONObject

/**
 * The Store calls subscribe for every state change once onCreate has subscribed this plugin.
 */
class LiveChatServicePlugin : AbsPlugin(), Subscription<LiveState> {

    /**
     * Set in onCreate. While it is null every dispatch below is a no-op through the safe calls.
     */
    private var store: Store<LiveState>? = null
    private var rtcContext: LiveAudioChatRtcClientContext? = null
    /**
     * Overwritten on every ResSuccess, so a later ResSuccess with the switch off disables the
     * gated actions again.
     */
    private var chatSwitch: Boolean = false

    /**
     * Both the user's isChatPay and the room's isSupportPayLiveChat must be true; a null anywhere
     * in either chain gives false. Callers send it as a 1/0 flag in UBC events.
     */
    private fun isPayAcceleratChat() = store?.state?.liveBean?.loginUserInfo?.isChatPay == true && store?.state?.liveBean?.isSupportPayLiveChat == true

    /**
     * Attached in onCreate, again in onStart, and whenever ResSuccess recreates rtcContext.
     */
    private val mListener = object : LiveChatRtcActionListener {
        override fun onReceiveInviteCanceled() {
            store?.dispatch(LiveChatServiceAction.HideReplyAction)
        }

        override fun onStopChatResult(result: LiveChatRtcActionResult, @BIMHangOutType type: Int) {
            // Only code 0 is handled; any other code dispatches nothing, not even the UBC event.
            when (result.code) {
                0 -> {
                    store?.dispatch(LiveAction.ChangeLiveListScrollable(true))
                    store?.dispatch(LiveAction.VoiceAction.LiveAudioChatDisConnected)
                    store?.dispatch(LiveChatServiceAction.StopChatResultAction(result, type))
                    // Hang-up types 2..5 are reported as 2, type 1 as 3
                    when (type) {
                        // Any other type, such as 0, dispatches the stop result but no hang-up
                        // result event.
                        2, 3, 4, 5 ->
                            store?.dispatch(AudioChatUbcAction.AudioChatHangOutResult(2, if (isPayAcceleratChat()) 1 else 0, store?.state?.liveBean?.liveSpeechData?.priceTdou))

                        1 ->
                            store?.dispatch(AudioChatUbcAction.AudioChatHangOutResult(3, if (isPayAcceleratChat()) 1 else 0, store?.state?.liveBean?.liveSpeechData?.priceTdou))
                    }
                }
            }
        }

        override fun onUBCEvent(value: String?, type: String?, ext: JSONObject?, id: String) {
            store?.dispatch(AudioChatUbcAction.AudioChatRTCStatus(id, value, type, ext))
        }

        override fun onUBCEvent(value: String, ext: JSONObject?, id: String) {
            store?.dispatch(AudioChatUbcAction.AudioChatRTCStatus(id, value, null, ext))

        }

        override fun onError(errorCode: Int, errorMsg: String) {
            // errorCode and errorMsg are ignored, so every error shows the same toast.
            LiveUIUtils.showToast("直播流异常")
        }

        override fun onSendHeartBeatMessage(info: HeartBeatInfo, opCode: Int) {
            // roomId is passed as both of the first two arguments; the heartbeat goes out as an IM
            // common message with the given opCode.
            store?.dispatch(LiveAction.IMAction.CommonMessage(info.roomId, info.roomId, opCode, info.toJson().toString()))
        }

        override fun onAcceptInviteResult(result: LiveChatRtcActionResult) {
            // Code 0 marks the chat connected. Codes -1 and -2 re-enable list scrolling, which
            // ReplyAcceptClick disabled, and mark the connect as failed. Other codes fall through
            // to the UBC event only.
            when (result.code) {
                0 -> {
                    store?.dispatch(LiveAction.VoiceAction.LiveAudioChatConnected)
                    // Once connected, the heartbeat that onStart runs while queued is stopped.
                    rtcContext?.stopHeartBeat()
                }
                -1, -2 -> {
                    store?.dispatch(LiveAction.ChangeLiveListScrollable(true))
                    store?.dispatch(LiveAction.VoiceAction.LiveAudioChatConnectFail)
                }
            }
            // "link_success" is reported only for code 0; every other code, including unhandled
            // ones, reports "link_fail".
            store?.dispatch(AudioChatUbcAction.AudioChatAcceptResult(if (result.code == 0) "link_success" else "link_fail", if (isPayAcceleratChat()) 1 else 0))
        }

        override fun onReceiveInvited() {
            store?.dispatch(LiveChatServiceAction.ShowReplyAction)
            // The RTC library is loaded after the reply prompt is shown.
            LiveUtils.loadYYRtc(false)
        }

        override fun onRemoteVideoViewReady() {
            store?.dispatch(LiveAction.VoiceAction.LiveChatRemoteVideoViewReady)
        }

        override fun onRejectInviteResult(result: LiveChatRtcActionResult) {
            // Codes 0 and -2 are treated the same: stop the heartbeat and mark the invite
            // rejected. Other codes change nothing.
            when (result.code) {

                0 -> {
                    rtcContext?.stopHeartBeat()
                    store?.dispatch(LiveAction.VoiceAction.LiveAudioChatInviteRejected)
                }
                -2 -> {
                    rtcContext?.stopHeartBeat()
                    store?.dispatch(LiveAction.VoiceAction.LiveAudioChatInviteRejected)
                }
            }
        }

        override fun requestToken(appid: String, imuk: String) {
            store?.dispatch(LiveAction.RequestAction(LiveChatRequestTokenParams(appid, imuk)))
        }

        override fun requestMediaReport(liveRoomId: String?, orderId: String?, action: Int?, streamErrorRate: Float?) {
            // Null ids become "" and a null action becomes 0. Kotlin's toString on a null Float
            // yields "null", so that text is sent. The source is always MediaReportSource.User.
            store?.dispatch(LiveAction.RequestAction(LiveChatMediaReportParams(liveRoomId?:"", orderId ?:"", action?:0, streamErrorRate.toString(), MediaReportSource.User.source.toString())))
        }
    }

    /**
     * Lazy, so it is built on first registration in injectService. Its getters read rtcContext on
     * each call.
     */
    private val liveAudioChatService by lazy {
        object : LiveAudioChatService() {

            override val rtcType: String
                get() = LiveChatConfig.getAvailableRtcType() ?: ""

            override fun isPayAudioChat(): Boolean {
                return isPayAcceleratChat()
            }

            override fun isInAudioChat(): Boolean {
                return rtcContext?.isInChatOrChatConnecting() ?: false
            }

            override fun isWaitAudioChat(): Boolean {
                return rtcContext?.isInAudioChatQueue() ?: false
            }
        }
    }

    private val liveAudioChatRenderService: ILiveAudioChatRenderService by lazy {
        object : ILiveAudioChatRenderService {
            override fun getRenderView(): View? {
                return rtcContext?.getRenderView()
            }
        }
    }

    /**
     * Stops the heartbeat, then hangs up with the caller's code and a self-ended media report.
     * Callers pass 0 for StopChatClick and 5 for IMPushLiveClose.
     */
    private fun stopChat(from: Int) {
        rtcContext?.stopHeartBeat()
        rtcContext?.hangOut(from, MediaReportAction.ENDS_NORMALLY_BY_SELF)
    }

    override fun injectService() {
        super.injectService()
        manager.registerServices(LiveAudioChatService::class.java, liveAudioChatService)
        manager.registerServices(ILiveAudioChatRenderService::class.java, liveAudioChatRenderService)
    }

    override fun onCreate() {
        store = manager.store
        store?.subscribe(this)
        // Unlike the ResSuccess path, registerListener is not called here; Attach registers it.
        rtcContext = LiveAudioChatRtcClientContext()
        rtcContext?.onCreate()
        rtcContext?.setExtListener(mListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unsubscribes first, so no later store action reaches the context being destroyed.
        store?.unsubscribe(this)
        rtcContext?.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        rtcContext?.onStart()
        // The heartbeat is resumed only if the user is still queued, using the current room and
        // uid with 0 as the third argument.
        if (rtcContext?.isInAudioChatQueue() == true) {
            rtcContext?.startHeartBeat(store?.state?.liveBean?.roomId,
                    store?.state?.liveBean?.loginUserInfo?.uid,
                    0
            )
        }
        rtcContext?.setExtListener(mListener)
    }

    override fun onStop() {
        super.onStop()
        rtcContext?.onStop()
        // Three cases. Queued: stop the heartbeat and release the engine. In chat or connecting:
        // hang up. Otherwise: just release the engine.
        if (rtcContext?.isInAudioChatQueue() == true) {
            rtcContext?.stopHeartBeat()
            rtcContext?.releaseBLMEngine()
        } else if (rtcContext?.isInChatOrChatConnecting() == true) {
            // StopChatClick comes back through subscribe and runs stopChat(0), but only if
            // chatSwitch is true. The hang-up event is sent with result 3 either way.
            store?.dispatch(LiveChatServiceAction.StopChatClick)
            store?.dispatch(AudioChatUbcAction.AudioChatHangOutResult(3, if (isPayAcceleratChat()) 1 else 0, store?.state?.liveBean?.liveSpeechData?.priceTdou))
        } else {
            rtcContext?.releaseBLMEngine()
        }
    }

    override fun subscribe(state: LiveState) {
        when (state.action) {
            is LiveAction.CoreAction.ResSuccess -> {
                // For example, isSwitchAudioChat of null or false leaves chatSwitch false, and the
                // method returns before any user info is set.
                chatSwitch = state.liveBean?.isSwitchAudioChat == true
                if (!chatSwitch) return
                // Created here only if missing. This path also registers the listener, which
                // onCreate does not.
                if (rtcContext == null) {
                    rtcContext = LiveAudioChatRtcClientContext()
                    rtcContext?.onCreate()
                    rtcContext?.registerListener()
                    rtcContext?.setExtListener(mListener)
                }

                // Missing uid, name or room id become "".
                rtcContext?.setUserInfo(LiveRtcUserData(
                        userId = state.liveBean?.loginUserInfo?.uid ?: "",
                        nickName = state.liveBean?.loginUserInfo?.userName ?: "",
                        liveRoomId = state.liveBean?.roomId ?: ""
                ))


            }
            is LiveChatServiceAction.ChatQueueJoined -> {
                if (!chatSwitch) return
                // The engine is made ready before joining, since onStop may have released it.
                rtcContext?.assertBLMEnginInited()
                // Room and user id may be null here.
                rtcContext?.chatQueueJoined(state.liveBean?.roomId, state.liveBean?.loginUserInfo?.uid, state.action.interval)

            }
            is LiveChatServiceAction.ChatQueueLeaved -> {
                // Not gated by chatSwitch, so leaving the queue always reaches the context.
                rtcContext?.chatQueueLeaved()
            }
            is LiveChatServiceAction.ReplyAcceptClick -> {
                if (!chatSwitch) return
                // Marks the connect as started and locks list scrolling before accepting.
                // Scrolling is unlocked on stop result 0 or on accept failure -1/-2.
                store?.dispatch(LiveAction.VoiceAction.LiveAudioChatStartConnect)
                store?.dispatch(LiveAction.ChangeLiveListScrollable(false))
                rtcContext?.accept()
            }
            is LiveChatServiceAction.ReplyRefuseClick -> {
                if (!chatSwitch) return
                rtcContext?.reject()
            }
            is LiveChatServiceAction.StopChatClick -> {
                if (!chatSwitch) return
                stopChat(0)
            }
            is LiveChatServiceAction.MuteStatusChangedAction -> {
                if (!chatSwitch) return
                // A null isMute counts as false, which unmutes.
                rtcContext?.muteOpt(state.action.isMute == true)
            }
            is LiveAction.IMAction.IMPushLiveClose -> {
                if (!chatSwitch) return
                stopChat(5)
            }
            is LiveAction.CoreAction.Detach -> rtcContext?.unRegisterListener()
            is LiveAction.CoreAction.Attach -> {
                rtcContext?.registerListener()

            }
            is LiveAction.CoreAction.OnLiveMediaSelected -> rtcContext?.registBLMListener()
            is LiveChatServiceAction.GenTokenSuccess -> rtcContext?.setToken(state.action.result?.token, state.action.result?.msg)
            is LiveChatServiceAction.AudioChatOrderId -> {
                val orderId = state.action.orderId
                // The same order id goes to both the media-report singleton and the RTC context.
                MediaReportManager.getInstance()?.setOrderId(orderId)
                rtcContext?.setOrderId(orderId)
            }
            is LiveChatServiceAction.MediaReportSuccess ->
                MediaReportManager.getInstance()?.reportResponseSuccess(state.action.orderId, state.action.action)
            is LiveChatServiceAction.MediaReportFail ->
                MediaReportManager.getInstance()?.reportResponseFail(state.action.orderId, state.action.action)
            is LiveAction.NetWorkChangeAction -> if (state.action.connect) {
                // On reconnect, all pending media reports are retried before the net-lost flag is
                // cleared.
                MediaReportManager.getInstance()?.reportAllRetry()
                rtcContext?.setNetLost(false)
            } else {
                rtcContext?.setNetLost(true)
            }
        }
    }


}
