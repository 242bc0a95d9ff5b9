package com.baidu.searchbox.live.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

/**
 * The shopping tip of the room ("someone is buying ..."): the tip text slides in from the side,
 * stays a moment and slides out; the listener hears the start and the end.
 */
class ShoppingTipsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    interface AnimListener {
        fun onAnimStart()
        fun onAnimEnd()
    }

    private val text = TextView(context)
    private var animator: Animator? = null
    private var tipsEnable = true

    init {
        addView(text)
        visibility = GONE
    }

    fun setTipsEnable(enable: Boolean) {
        tipsEnable = enable
        if (!enable) releaseAnimator()
    }

    fun executeSlip(listener: AnimListener?, content: String) {
        if (!tipsEnable) return
        releaseAnimator()
        text.text = content
        visibility = VISIBLE
        val width = resources.displayMetrics.widthPixels.toFloat()
        animator = ObjectAnimator.ofFloat(this, "translationX", -width, 0f, 0f, -width).apply {
            duration = SLIP_DURATION
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    listener?.onAnimStart()
                }

                override fun onAnimationEnd(animation: Animator) {
                    visibility = GONE
                    listener?.onAnimEnd()
                }
            })
            start()
        }
    }

    fun releaseAnimator() {
        animator?.cancel()
        animator = null
        visibility = GONE
    }

    fun onDestroy() {
        releaseAnimator()
    }

    companion object {
        private const val SLIP_DURATION = 3000L
    }
}
