/*
 * Centres an indeterminate ProgressBar in a frame. startAnim and stopAnim only switch its
 * visibility, it starts hidden, and the frame itself stays visible either way.
 */
package com.baidu.searchbox.live.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * 加载中的转圈: startAnim 显示并转动, stopAnim 停下并隐藏。
 */
class LoadingAnimView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val progress = ProgressBar(context).apply {
        isIndeterminate = true
        visibility = GONE
    }

    init {
        addView(progress, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun startAnim() {
        progress.visibility = VISIBLE
    }

    fun stopAnim() {
        progress.visibility = GONE
    }
}
