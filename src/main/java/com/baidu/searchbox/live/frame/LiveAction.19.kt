package com.baidu.searchbox.live.frame

import com.baidu.live.arch.frame.Action
import com.baidu.searchbox.live.data.pojo.LiveSpeechData
import com.baidu.searchbox.live.view.IPriorityPendant
import kotlin.jvm.JvmOverloads

// Nested action types for layout changes, pendant display, payment tips and voice chat.
open class LiveAction : Action {
    /**
     * Sealed, so a Kotlin `when` over these subtypes can be exhaustive without an else branch.
     */
    sealed class LayoutAction : LiveAction() {
        data class AutoRotateScreen(val enable: Boolean) : LayoutAction()
        object SwipeClickBgClicked : LayoutAction()
        object DelayImmersiveModeSwitch : LayoutAction()
        data class ImmersiveModeSwitch(val isImmersive: Boolean) : LayoutAction()
        object forcePortrait : LayoutAction()
        data class LockModeSwitch(val isLock: Boolean) : LayoutAction()
    }

    sealed class PendantAction : LiveAction() {
        data class PendantRefresh @JvmOverloads constructor(
            val position: IPriorityPendant.PendantPosition,
            val reload: Boolean = false
        ) : PendantAction()

        object ShowPendant : PendantAction()
        object HidePendant : PendantAction()
    }

    sealed class PaymentTipAction : LiveAction() {
        object ShowPaymentTip : PaymentTipAction()
        object HidePaymentTip : PaymentTipAction()
    }

    sealed class VoiceAction : LiveAction() {
        // 语音连麦
        data class AudioChatData(val speechData: LiveSpeechData) : VoiceAction()

        // 禁/解麦
        data class AudioChatMuteData(val isMute: Boolean, val uid: String) : VoiceAction()

        object LiveAudioChatClickJoinChat : VoiceAction()
        //付费连麦
        data class LivePayAudioChatClickJoinChat(val mode: String) : VoiceAction()
        object LiveAudioChatClickQuitQueue : VoiceAction()
        object LiveAcceleratAudioChatQuitLiveRoomQuitQueue : VoiceAction()
        object LiveConsultAudioChatQuitLiveRoomQuitQueue : VoiceAction()
        object LiveAudioChatAccelerat : VoiceAction()
        object LiveAudioChatClickQuitQueueConfirm : VoiceAction()
        /**
         * closeByUser is nullable with default false, so callers can pass null, which differs from
         * both true and false.
         */
        data class LiveAudioChatClickStopChat(val closeByUser: Boolean? = false,
                                          val exitLiveRoom: Boolean = false) : VoiceAction()
        data class LiveAudioChatQuitQueueByQuitRoom(val exitLiveRoom: Boolean = false) : VoiceAction()
        object LiveAudioChatClickStopChatConfirm : VoiceAction()
        /**
         * Declared inside VoiceAction but extends LiveAction directly, so it is not a VoiceAction
         * and a `when` over VoiceAction subtypes never matches it.
         */
        object LiveAudioChatInviteRejected : LiveAction()
    }
}
