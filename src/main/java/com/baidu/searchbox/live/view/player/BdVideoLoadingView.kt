package com.baidu.searchbox.live.view.player

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.baidu.searchbox.live.utils.LiveUIUtils

/**
 * 播放器缓冲时的转圈: startAnimation 开始转, stopAnimation 停下。
 */
class BdVideoLoadingView(context: Context) : FrameLayout(context) {

    private val progress = ProgressBar(context).apply { isIndeterminate = true }

    init {
        val size = LiveUIUtils.dp2px(36f)
        addView(progress, LayoutParams(size, size, Gravity.CENTER))
    }

    fun startAnimation() {
        progress.visibility = VISIBLE
    }

    fun stopAnimation() {
        progress.visibility = GONE
    }
}
