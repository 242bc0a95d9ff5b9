/*
 * Shows one line of white 13sp text centred on a rounded, translucent black background, with 12dp
 * horizontal and 6dp vertical padding. setTipsText only replaces the text.
 */
package com.baidu.searchbox.live.view.player

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.TextView
import com.baidu.searchbox.live.utils.LiveUIUtils

/**
 * 播放区上的一行文字提示 (如清晰度切换、播放出错的说明)。
 */
class PlayerTipView(context: Context) : TextView(context) {

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        textSize = 13f
        val h = LiveUIUtils.dp2px(12f)
        val v = LiveUIUtils.dp2px(6f)
        setPadding(h, v, h, v)
        background = GradientDrawable().apply {
            setColor(Color.parseColor("#99000000"))
            cornerRadius = LiveUIUtils.dp2px(15f).toFloat()
        }
    }

    fun setTipsText(text: String) {
        this.text = text
    }
}
