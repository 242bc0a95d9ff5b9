/*
 * Voice-consult variant of the shared pay view: it supplies its own layout and, after the base
 * render, fills the title and pay UI from the given consult info, but only when the action is a
 * voice consult action.
 */
package com.baidu.searchbox.live.consult.paylink.views

import android.content.Context

import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.consult.paylink.ConsultAction
import com.baidu.searchbox.live.consult.paylink.consultlist.data.LiveConsultListConfInfo
import com.baidu.searchbox.live.frame.LiveState

class ConsultPayVoiceView(context: Context, var consultInfo: LiveConsultListConfInfo, onbackClickListener: OnClickListener?) : ConsultPayBaseView(context,onbackClickListener){

    override fun getLayout(): Int {
        return R.layout.liveshow_consult_pay_voice_layout
    }

    override fun initViews() {
    }

    override fun render(state: LiveState) {
        super.render(state)
        if (state.action is ConsultAction.ConsultPay.VoiceConsultActon) {
            setConsultText(consultInfo.title)
            formatUiByData(consultInfo, EnumPayType.VOICE)
        }
    }

}
