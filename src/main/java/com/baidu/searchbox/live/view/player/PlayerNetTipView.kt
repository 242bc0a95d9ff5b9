package com.baidu.searchbox.live.view.player

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.LiveUIUtils

/**
 * 播放出错时盖在播放区上的提示: 说明文字与 "重试" 按钮。
 */
open class PlayerNetTipView(context: Context) : LinearLayout(context) {

    protected val tipsView = TextView(context).apply {
        setTextColor(Color.WHITE)
        textSize = 14f
        gravity = Gravity.CENTER
    }

    protected val retryView = TextView(context).apply {
        setTextColor(Color.WHITE)
        textSize = 14f
        gravity = Gravity.CENTER
        val h = LiveUIUtils.dp2px(16f)
        val v = LiveUIUtils.dp2px(6f)
        setPadding(h, v, h, v)
        setBackgroundColor(Color.parseColor("#33FFFFFF"))
        setText(R.string.retry)
    }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        setBackgroundColor(Color.BLACK)
        addView(tipsView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(retryView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            topMargin = LiveUIUtils.dp2px(12f)
        })
    }

    fun setTipsText(@StringRes resId: Int) {
        tipsView.setText(resId)
    }

    fun setRetryClickListener(listener: OnClickListener) {
        retryView.setOnClickListener(listener)
    }
}
