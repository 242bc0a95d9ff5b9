/*
 * Rotates a list of strings in a single line with a vertical slide. The one child TextView is
 * created on first use and keeps the last size, padding and colour given. A posted Runnable slides
 * the text up and out, swaps in the next string, slides it in from below, and reposts itself while
 * scrolling is on. startAutoScroll and stopAutoScroll add and remove that callback, and detaching
 * from the window stops it.
 */
package com.baidu.searchbox.live.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

/**
 * 竖直轮播的一行文字: 每条停留 textStillTime 毫秒, 以 animTime 毫秒的上滑切到下一条, 循环播放。
 */
class VerticalSlidTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var textStillTime: Long = 3000L
    var animTime: Long = 300L

    private var textList: List<String> = emptyList()
    private var index = 0
    private var scrolling = false
    private var textSizeSp = 12f
    private var textPadding = 0
    private var textColor = 0

    private val textView: TextView
        get() {
            // The child is built lazily, so setText and setTextList work before layout. Its
            // settings come from the stored fields.
            if (childCount == 0) {
                addView(TextView(context).apply {
                    setSingleLine()
                    gravity = Gravity.CENTER_VERTICAL
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp)
                    setPadding(textPadding, 0, textPadding, 0)
                    setTextColor(textColor)
                }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
            }
            return getChildAt(0) as TextView
        }

    private val next = object : Runnable {
        override fun run() {
            // With fewer than two strings, or after a stop, the runnable returns without
            // reposting, so the loop ends. Only startAutoScroll restarts it.
            if (!scrolling || textList.size < 2) return
            val view = textView
            view.animate().translationY(-height.toFloat()).setDuration(animTime).withEndAction {
                // Wraps around the list. With three strings, index 2 goes back to 0.
                index = (index + 1) % textList.size
                view.text = textList[index]
                view.translationY = height.toFloat()
                view.animate().translationY(0f).setDuration(animTime).start()
            }.start()
            // One cycle is the still time plus the out and in slides: 3000 + 300 × 2 = 3600 ms by
            // default. The repost is scheduled right away, not when the animation ends.
            postDelayed(this, textStillTime + animTime * 2)
        }
    }

    fun setTextList(list: List<String>?) {
        // Resets to the first string without touching scrolling. A null or empty list shows an
        // empty text.
        textList = list ?: emptyList()
        index = 0
        textView.text = textList.firstOrNull().orEmpty()
    }

    fun setText(textSizeSp: Float, padding: Int, color: Int) {
        // Stored as well as applied, so a TextView created later gets the same style.
        this.textSizeSp = textSizeSp
        this.textPadding = padding
        this.textColor = color
        textView.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp)
            setPadding(padding, 0, padding, 0)
            setTextColor(color)
        }
    }

    fun startAutoScroll() {
        // Removes any pending callback first, so repeated calls never queue two loops.
        stopAutoScroll()
        scrolling = true
        postDelayed(next, textStillTime)
    }

    fun stopAutoScroll() {
        scrolling = false
        removeCallbacks(next)
    }

    fun isScroll(): Boolean = scrolling

    override fun onDetachedFromWindow() {
        stopAutoScroll()
        super.onDetachedFromWindow()
    }
}
