/*
 * Delays the built-in TextView marquee. startMarquee and resume post startRunnable, which selects
 * the single-line view and calls TextView's own startMarquee. marqueeOn records whether scrolling
 * was requested, so resume after pause restarts only in that case, after cycleDelay. stopMarquee
 * and detaching both drop a pending start.
 */
package com.baidu.searchbox.live.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 单行跑马灯标题: startMarquee 在起始延时后开始滚动, 每滚完一轮停 cycleDelay 再滚; pause/resume 随页面暂停恢复。
 */
class MarqueeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var startDelay = 0L
    private var cycleDelay = 0L
    private var marqueeOn = false
    private val startRunnable = Runnable { startScroll() }

    init {
        setSingleLine()
        ellipsize = TextUtils.TruncateAt.MARQUEE
        // A limit of -1 repeats the marquee without end.
        marqueeRepeatLimit = -1
        setHorizontallyScrolling(true)
    }

    /** 单位毫秒。 */
    fun setMarqueeStartDelay(delayMs: Int) {
        startDelay = delayMs.toLong()
    }

    /** 单位毫秒。 */
    fun setMarqueeCycleDelay(delayMs: Int) {
        cycleDelay = delayMs.toLong()
    }

    /** 起始延时后开始滚动 (TextView 自己的 startMarquee 同样经过这里)。 */
    public override fun startMarquee() {
        marqueeOn = true
        // Removes any earlier pending start, so repeated calls leave a single one and restart the
        // delay.
        removeCallbacks(startRunnable)
        postDelayed(startRunnable, startDelay)
    }

    public override fun stopMarquee() {
        marqueeOn = false
        removeCallbacks(startRunnable)
        isSelected = false
        super.stopMarquee()
    }

    fun pause() {
        val wasOn = marqueeOn
        removeCallbacks(startRunnable)
        isSelected = false
        // pause leaves marqueeOn as it was, so resume still knows whether scrolling was requested.
        marqueeOn = wasOn
    }

    fun resume() {
        if (marqueeOn) {
            postDelayed(startRunnable, cycleDelay)
        }
    }

    private fun startScroll() {
        isSelected = true
        // Calls TextView's startMarquee directly, bypassing the delayed override above.
        super.startMarquee()
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(startRunnable)
        super.onDetachedFromWindow()
    }
}
