/*
 * Defines the closed set of outcome actions for audio chat: loading the list, joining and leaving
 * the queue, accelerate payment and its refund, consult-list refund, and direct payment with its
 * refund. Each request has a success action and a failure action; most successes carry the
 * returned result, and most failures are payload-free singleton objects. Being sealed, a `when`
 * over these actions can be checked for exhaustiveness.
 */
package com.baidu.live.chat.model

import com.baidu.live.chat.data.LiveAudioChatListInfo
import com.baidu.live.chat.data.LiveAudioChatOptResult
import com.baidu.live.chat.data.LiveAudioChatPayResult
import com.baidu.searchbox.live.frame.LiveAction

sealed class LiveAudioChatModelAction: LiveAction(){

    data class LiveAudioChatListResultSuccess(val audioChatListInfo: LiveAudioChatListInfo): LiveAudioChatModelAction()

    object LiveAudioChatListResultError: LiveAudioChatModelAction()

    data class LiveAudioChatJoinQueueSuccess(val result: LiveAudioChatOptResult): LiveAudioChatModelAction()

    object LiveAudioChatJoinQueueFail: LiveAudioChatModelAction()

    data class LiveAccelerateAudioChatPaySuccess(val result: LiveAudioChatPayResult): LiveAudioChatModelAction()

    object LiveAccelerateAudioChatPayFail: LiveAudioChatModelAction()

    data class LiveAccelerateAudioChatApplyRefundSuccess(val result: LiveAudioChatPayResult): LiveAudioChatModelAction()

    /**
     * The consult refund success and failure both carry only the order id, so a receiver knows
     * which order the outcome refers to.
     */
    data class LiveConsultListRefundSuccess(val orderId: String): LiveAudioChatModelAction()

    data class LiveConsultListRefundFail(val orderId: String): LiveAudioChatModelAction()

    object LiveAccelerateAudioChatApplyRefundFail: LiveAudioChatModelAction()

    /**
     * Both quit actions carry the same two flags, so a handler gets the quit context whether the
     * request succeeded or failed.
     */
    data class LiveAudioChatQuitQueueSuccess(
        val result: LiveAudioChatOptResult,
        val isQuitByUser: Boolean,
        val isQuitRoom: Boolean,
    ): LiveAudioChatModelAction()

    data class LiveAudioChatQuitQueueFail(val isQuitByUser: Boolean,val isQuitRoom: Boolean): LiveAudioChatModelAction()

    data class AudioChatPaySuccess(val result: LiveAudioChatOptResult): LiveAudioChatModelAction()

    object AudioChatPayFail: LiveAudioChatModelAction()

    data class PayAudioChatRefundSuccess(val result: LiveAudioChatPayResult): LiveAudioChatModelAction()

    object PayAudioChatRefundFail: LiveAudioChatModelAction()

}
