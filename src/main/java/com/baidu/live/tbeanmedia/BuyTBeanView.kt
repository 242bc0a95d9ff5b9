package com.baidu.live.tbeanmedia

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.live.component.tbeanbuy.R

/**
 * The T-bean purchase panel: a title, the amount still needed (when the balance is short), a pay
 * button and a close button, at the bottom of a dimmed page.
 */
class BuyTBeanView(context: Context, private val listener: Listener) {

    interface Listener {
        fun onPayClicked()
        fun onCloseClicked()
    }

    private val root = FrameLayout(context).apply {
        setBackgroundColor(Color.parseColor("#80000000"))
        setOnClickListener { listener.onCloseClicked() }
    }
    private val content = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(Color.WHITE)
        val pad = (16 * context.resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
        isClickable = true
    }
    private val title = TextView(context).apply {
        setText(R.string.sdk_tbn_title)
        textSize = 16f
        setTextColor(Color.BLACK)
    }
    private val need = TextView(context).apply {
        setTextColor(Color.GRAY)
        visibility = View.GONE
    }
    private val pay = TextView(context).apply {
        setText(R.string.sdk_tbn_pay)
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.parseColor("#FF3355"))
        setOnClickListener { listener.onPayClicked() }
    }
    private val close = TextView(context).apply {
        text = "×"
        setOnClickListener { listener.onCloseClicked() }
    }

    init {
        val header = FrameLayout(context)
        header.addView(title)
        header.addView(close, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END))
        content.addView(header)
        content.addView(need)
        content.addView(pay, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (44 * context.resources.displayMetrics.density).toInt()))
        root.addView(content, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
    }

    fun getRootView(): View = root

    /** The panel's own part, over which the network error view is shown. */
    fun getContentView(): ViewGroup = content

    /** Shows how many T-beans are still needed; 0 or less hides the line. */
    fun setNeedTBean(num: Long) {
        if (num > 0) {
            need.text = root.context.getString(R.string.sdk_tbn_need_format, num)
            need.visibility = View.VISIBLE
        } else {
            need.visibility = View.GONE
        }
    }
}
