/*
 * Builds the same pay-option row as the T豆 variant, but from its own layout and with prices shown
 * in Y币. Each price is converted by formatYbi before display. setAudioChatTypeItemData unchecks
 * the radio button and sets its id to the index. It then shows either no price, a struck-through
 * original beside a discounted price, or a single price.
 */
package com.baidu.live.chat.view

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView

import com.baidu.live.component.chat.audio.R
import com.baidu.searchbox.live.data.pojo.LivePayAudioChatItemBean
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.utils.SkinUtils

class LivePayAudioChatItemViewYY(context: Context) : RelativeLayout(context) {
    private var radioButton: RadioButton? = null
    private var checkBoxText: TextView? = null
    private var leftMoney: TextView? = null
    private var rightMoney: TextView? = null

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.liveshow_audio_connect_type_item_yy, this)
        // Converts 46dp to pixels for the current screen; the width fills the parent.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.ScreenInfo.dp2px(context, 46f))
        radioButton = findViewById(R.id.live_audio_chat_type_item_radio)
        leftMoney = findViewById(R.id.live_audio_chat_type_item_money_show)
        rightMoney = findViewById(R.id.live_audio_chat_type_item_money)
    }

    fun setAudioChatTypeItemData(payAudioChatItemBean: LivePayAudioChatItemBean, index: Int) {
        radioButton?.setChecked(false)
        // The button's view id becomes the option index, replacing the id from the layout.
        radioButton?.setId(index)
        radioButton?.setText(payAudioChatItemBean.title)
        // Type "0" hides both price slots, leaving only the title.
        if (payAudioChatItemBean.type == "0") {
            leftMoney?.setVisibility(View.GONE)
            rightMoney?.setVisibility(View.GONE)
        } else {
            // Discount case: with fee "1000" and spFee "800", the right slot shows "8.0Y币" in
            // liveshow_alc15 and the left slot shows "10.0Y币" struck through.
            if (payAudioChatItemBean.isSp == "1") {
                rightMoney?.setVisibility(View.VISIBLE)
                rightMoney?.setText(formatYbi(payAudioChatItemBean.spFee) + "Y币")
                rightMoney?.setTextColor(context.getResources().getColor(R.color.liveshow_alc15))
                leftMoney?.setText(formatYbi(payAudioChatItemBean.fee) + "Y币")
                leftMoney?.setVisibility(View.VISIBLE)
                // Original price is shown struck through next to the discounted one
                leftMoney?.getPaint()?.let { it.setFlags(it.getFlags() or Paint.STRIKE_THRU_TEXT_FLAG) }
                SkinUtils.setViewTextColor(rightMoney, R.color.liveshow_alc15)
                SkinUtils.setViewTextColor(leftMoney, R.color.liveshow_gc4)
            } else {
                // Regular price: fee "1250" shows as "12.5Y币" in the right slot only.
                leftMoney?.setVisibility(View.GONE)
                rightMoney?.setText(formatYbi(payAudioChatItemBean.fee) + "Y币")
                SkinUtils.setViewTextColor(rightMoney, R.color.liveshow_gc1)
            }
        }

        SkinUtils.setViewTextColor(radioButton, R.color.liveshow_gc1)
    }

    // Price comes in hundredths; shown with one decimal place
    private fun formatYbi(price: String): String {
        if (price != null) {
            // toLong throws NumberFormatException for any text that is not a whole number, such as
            // "12.5". %.1f uses the default locale, so the decimal mark can be a comma.
            return String.format("%.1f", price.toLong() / 100f)
        }
        return "0"
    }
}
