package com.baidu.searchbox.live.frame

import android.content.Intent
import com.baidu.live.arch.frame.Action
import com.baidu.searchbox.live.data.pojo.LiveSpeechData

/**
 *desc 行为抽象类
 */
sealed class LiveAction : Action {

    /**
     * Only the two apply actions below are VoiceAction subtypes, so a when over VoiceAction needs
     * just those two branches.
     */
    sealed class VoiceAction : LiveAction() {
        object ApplyFreeAudioChat : VoiceAction()
        data class ApplyPayAudioChat(val applyScene: Int) : VoiceAction()

        /**
         * This and the following actions extend LiveAction directly, so an is VoiceAction check
         * does not match them; only their name is nested.
         */
        object LiveAudioChatConnectFail : LiveAction()
        object LiveAudioChatStartConnect : LiveAction()
        object LiveAudioChatConnected : LiveAction()
        object LiveChatRemoteVideoViewReady : LiveAction()
        object LiveAudioChatDisConnected : LiveAction()

        data class LiveAudioChatMuteAction(val mute: Boolean) : LiveAction()
        data class LiveAudioChatListShowState(val isShow: Boolean) : LiveAction()
        data class NewAudioChatImAction(val speechData: LiveSpeechData, val uid: String) : LiveAction()
        data class AudioChatListAction(val size: String?) : LiveAction()
    }


    /**
     * Sealed, so a when covering fail, success and start pay is exhaustive without else.
     */
    sealed class YYPayAction : LiveAction() {
        /**
         * 支付失败
         */
        data class YYPayFail(val code: Int?, val msg: String?) : YYPayAction()

        /**
         * 支付成功
         */
        data class YYPaySuccess(
            val status: Int?,
            val appid: Int?,
            val uid: Long?,
            val usedChannelval: Int?,
            val currencyType: Int?,
            val amount: Long?,
            val currencyAmount: Long?,
            val orderId: String?,
            val expand: String?,
            val pollingTimeout: Boolean?
        ) : YYPayAction()

        /**
         *  调用支付
         */
        data class StartPay(val payTitle: String? = null) : YYPayAction()

    }

    sealed class BuyTBeanAction : LiveAction() {
        data class startBuy(var intent: Intent) : BuyTBeanAction()
    }
}
