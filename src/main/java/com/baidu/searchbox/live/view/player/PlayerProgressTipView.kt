/*
 * Shows a rounded, translucent tip with a 20dp icon beside a 100dp horizontal progress bar. The
 * shown icon depends on two drawables and one flag. updateIcon picks closeDrawable while isClose
 * is set and iconDrawable otherwise. Each setter of those three runs updateIcon again, so they can
 * be called in any order. Progress is passed in as a fraction and scaled onto a bar of 0..MAX.
 */
package com.baidu.searchbox.live.view.player

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.baidu.searchbox.live.utils.LiveUIUtils

/**
 * 音量/亮度调节时的提示: 图标 (为 0 时换成关闭图标) 与进度条。
 */
class PlayerProgressTipView(context: Context) : LinearLayout(context) {

    private val iconView = ImageView(context)
    /**
     * The bar's max is MAX so that setProgress can map a 0..1 fraction onto whole steps.
     */
    private val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply { max = MAX }
    /** 图标 (为 null 时只显示进度条)。 */
    @set:JvmName("assignIconDrawable")
    var iconDrawable: Drawable? = null
        set(value) {
            field = value
            updateIcon()
        }
    private var closeDrawable: Drawable? = null
    /**
     * While true, closeDrawable is shown instead of the icon; if closeDrawable is null, the icon
     * slot is left empty.
     */
    private var isClose = false

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val padding = LiveUIUtils.dp2px(10f)
        setPadding(padding, padding, padding, padding)
        background = GradientDrawable().apply {
            setColor(Color.parseColor("#99000000"))
            cornerRadius = LiveUIUtils.dp2px(6f).toFloat()
        }
        addView(iconView, LayoutParams(LiveUIUtils.dp2px(20f), LiveUIUtils.dp2px(20f)))
        addView(progressBar, LayoutParams(LiveUIUtils.dp2px(100f), LayoutParams.WRAP_CONTENT).apply {
            leftMargin = padding
        })
    }

    /**
     * Java callers reach the property through this method, because the property setter is renamed
     * to assignIconDrawable so the two don't share a JVM signature.
     */
    fun setIconDrawable(drawable: Drawable?) {
        iconDrawable = drawable
    }

    fun setCloseDrawable(drawable: Drawable?) {
        closeDrawable = drawable
        updateIcon()
    }

    fun setClose(close: Boolean) {
        isClose = close
        updateIcon()
    }

    /** percent 为 0..1。 */
    fun setProgress(percent: Float) {
        // The fraction is clamped and then truncated: 0.37 gives 37, 1.5 gives 100, -0.2 gives 0,
        // and 0.999 gives 99.
        progressBar.progress = (percent.coerceIn(0f, 1f) * MAX).toInt()
    }

    private fun updateIcon() {
        iconView.setImageDrawable(if (isClose) closeDrawable else iconDrawable)
    }

    companion object {
        private const val MAX = 100
    }
}
