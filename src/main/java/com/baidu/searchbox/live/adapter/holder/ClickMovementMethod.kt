/*
 * Turns touches on a TextView into clicks and long presses on the ClickableSpan under the finger.
 * On ACTION_DOWN it maps the touch point to a text offset and, if a span sits there, schedules
 * longRunnable after the system long-press timeout. On ACTION_UP it cancels that runnable, then
 * either clicks the first span when the press was shorter than the timeout or returns whether the
 * long press was handled. The view, downTime and done fields carry state from DOWN to the delayed
 * runnable and on to UP, so each gesture depends on its DOWN having been seen first.
 */
package com.baidu.searchbox.live.adapter.holder

import android.annotation.SuppressLint
import android.text.Spannable
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.TextView

class ClickMovementMethod : View.OnTouchListener {
    private var view: View? = null
    private var downTime: Long = 0L
    var longClick : LongClickListener? = null
    /**
     * Built once, so removeCallbacks is given the same instance that postDelayed queued.
     */
    private val longRunnable : Runnable by lazy {
        Runnable {
            view?.let {
                // 监听器未处理时交给View自身的长按
                done = longClick?.longClick(it) == true || it.performLongClick()
            }
        }
    }
    /**
     * Set by the long-press runnable; on a late UP it becomes the return value, so a long press
     * that was handled also consumes the release.
     */
    private var done = false
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (v !is TextView || event == null) {
            view = null
            return false
        }
        // 把TextView text转化为Spannable
        val text = v.text
        val stringBuilder = Spannable.Factory.getInstance().newSpannable(text)
        val action = event.action
        // Cancel and button release drop any pending long press and clear state, then fall through
        // to return false.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_BUTTON_RELEASE) {
            v.removeCallbacks(longRunnable)
            done = false
            view = null
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            // 获取相对于TextView的 坐标
            var x = event.x
            var y = event.y
            val tvPaddingLeft = v.totalPaddingLeft
            val tvPaddingTopt = v.totalPaddingTop
            x -= tvPaddingLeft.toFloat()
            y -= tvPaddingTopt.toFloat()
            // 考虑TextView滚动情况 ScrollX
            x += v.scrollX.toFloat()
            y += v.scrollY.toFloat()
            val layout = v.layout
            // 获取触摸点的所在行
            val line = layout.getLineForVertical(y.toInt())
            // 获取触摸点 所在的字符位置
            val off = layout.getOffsetForHorizontal(line, x)
            // 根据字符位置获取其对应的Span
            val spans: Array<ClickableSpan> = stringBuilder.getSpans(off, off, ClickableSpan::class.java)
            var result = false
            // DOWN returns true only when a span is under the finger, so touches on plain text are
            // left to the view.
            if (action == MotionEvent.ACTION_DOWN) {
                view = v
                done = false
                v.removeCallbacks(longRunnable)
                downTime = System.currentTimeMillis()
                if (spans.isNotEmpty()) {
                    // 如果span不为空，则添加长按事件
                    v.postDelayed(longRunnable, ViewConfiguration.getLongPressTimeout().toLong())
                    result = true
                }
            }
            if (action == MotionEvent.ACTION_UP) {
                v.removeCallbacks(longRunnable)
                view = null
                // For example, with a 500 ms timeout an UP 300 ms after DOWN clicks spans[0],
                // while an UP at 700 ms returns done instead.
                if (System.currentTimeMillis() - downTime < ViewConfiguration.getLongPressTimeout()) {
                    // 时间小于长按时间，则认为是点击事件
                    if (spans.isNotEmpty()) {
                        spans[0].onClick(v)
                        result = true
                    }
                } else {
                    result = done
                }
            }
            return result
        }
        return false
    }

    interface LongClickListener {
        /**
         * Return true when the press was handled; false lets the runnable fall back to the view's
         * own long click.
         */
        fun longClick(view : View) : Boolean
    }
}
