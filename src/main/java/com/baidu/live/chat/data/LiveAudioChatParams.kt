/*
 * Holds the request parameters for the voice mic-queue features of a live room: listing the queue,
 * joining it, paying for it, asking for refunds, leaving the queue and muting. Each nested type is
 * a data class of plain values, mostly strings, plus a few flags with defaults. A caller builds
 * one per request and passes it wherever a BaseParams is expected.
 */
package com.baidu.live.chat.data

import com.baidu.searchbox.live.data.BaseParams

/**
 * Each nested class extends BaseParams and none extends this sealed class. The sealed class
 * therefore only scopes their names, and a when over LiveAudioChatParams subtypes cannot match
 * them.
 */
sealed class LiveAudioChatParams {

    /**
     * 语音排麦列表查询
     */
    data class FetchAudioChatListInfo(
            val pn: String,
            val sessionInfo: String,
            val roomId: String,
    ) : BaseParams()

    /**
     * 排麦申请上麦
     */
    data class FetchJoinAudioChatQueue(
            val roomId: String,
            val anonymityStatus: String,
            val rtcType: String
    ) : BaseParams()

    /**
     * 语音排麦 下单
     */
    data class FetchAudioChatPay(
            val roomId: String,
            val anonymityStatus: String,
            val rtcType: String,
    ) : BaseParams()

    /**
     * 语音排麦加速 退款申请
     */
    data class FetchAccelerateAudioChatApplyRefund(
            val roomId: String,
            val payOrderId: String,
            var isFromConsultList: Boolean = false,
    ) : BaseParams()

    /**
     * 语音排麦支付
     * @param isConsult 是否为会诊，默认为"0"
     */
    data class AudioChatPay(
            val roomId: String,
            val anonymityStatus: String,
            val payModel: String?,
            val rtcType: String,
            val payEnter: String,
            val isConsult: String = "0",
            val coupon_id: String?,
    ) : BaseParams()

    /**
     * 退款申请
     */
    data class AudioChatRefund(
            val roomId: String,
            val payOrderId: String,
    ) : BaseParams()

    /**
     * 下麦申请
     * @param isQuitByUser 是否为用户行为退麦，默认为false
     */
    data class FetchQuitAudioChatQueue(
            val roomId: String,
            var isQuitByUser: Boolean? = false,
            var isQuitRoom: Boolean? = false,
            var needExceptionId: Boolean = false,
            var isChargeVoice: Boolean = false,
            var isSupportOnSdk: Boolean = false
    ) : BaseParams()

    /**
     * 静音/取消静音 开关
     */
    data class AudioChatMute(
            val roomId: String,
            val isMute: Boolean,
    ) : BaseParams()
}
