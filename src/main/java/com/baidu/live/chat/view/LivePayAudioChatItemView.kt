/*
 * Renders one selectable pay option for an audio chat as a 46dp row: a radio button titled with
 * the option, plus up to two prices in T豆. Nothing is filled in until setAudioChatTypeItemData is
 * called. That method unchecks the button, gives it the index as its id and picks one of three
 * price layouts from the bean's type and isSp strings.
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

class LivePayAudioChatItemView(context: Context) : RelativeLayout(context) {
    private var radioButton: RadioButton? = null
    private var checkBoxText: TextView? = null
    private var leftMoney: TextView? = null
    private var rightMoney: TextView? = null

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.liveshow_audio_connect_type_item, this)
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
        // Type "0" shows only the title, with no price at all.
        if (payAudioChatItemBean.type == "0") {
            leftMoney?.setVisibility(View.GONE)
            rightMoney?.setVisibility(View.GONE)
        } else {
            // Discount case: with fee "100" and spFee "80", the right slot shows "80T豆" in
            // liveshow_alc15 and the left slot shows "100T豆" struck through in liveshow_gc4.
            if (payAudioChatItemBean.isSp == "1") {
                rightMoney?.setVisibility(View.VISIBLE)
                rightMoney?.setText(payAudioChatItemBean.spFee + "T豆")
                rightMoney?.setTextColor(context.getResources().getColor(R.color.liveshow_alc15))
                leftMoney?.setText(payAudioChatItemBean.fee + "T豆")
                leftMoney?.setVisibility(View.VISIBLE)
                // Original price is shown struck through next to the discounted one
                leftMoney?.getPaint()?.let { it.setFlags(it.getFlags() or Paint.STRIKE_THRU_TEXT_FLAG) }
                SkinUtils.setViewTextColor(rightMoney, R.color.liveshow_alc15)
                SkinUtils.setViewTextColor(leftMoney, R.color.liveshow_gc4)
            } else {
                // Regular price: only the fee is shown, in the right slot.
                leftMoney?.setVisibility(View.GONE)
                rightMoney?.setText(payAudioChatItemBean.fee + "T豆")
                SkinUtils.setViewTextColor(rightMoney, R.color.liveshow_gc1)
            }
        }

        // The title color is reset on every call, whatever branch ran.
        SkinUtils.setViewTextColor(radioButton, R.color.liveshow_gc1)
    }
}
