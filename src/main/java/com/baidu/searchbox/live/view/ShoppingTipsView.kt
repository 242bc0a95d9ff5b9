package com.baidu.searchbox.live.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView

/**
 * The shopping tip of the room ("someone is buying ..."): the tip text slides in from the side,
 * stays a moment and slides out; the listener hears the start and the end.
 */
open class ShoppingTipsView @JvmOverloads constructor(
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

    /** An icon before the text, made when a tip first has one. */
    private val iconView: SimpleDraweeView by lazy {
        SimpleDraweeView(context).also { row.addView(it, 0, LinearLayout.LayoutParams(iconSize, iconSize)) }
    }
    private val iconSize = (20 * resources.displayMetrics.density).toInt()
    private val row: LinearLayout

    init {
        val layout = getLayoutId()
        row = (if (layout != 0) View.inflate(context, layout, null) as? LinearLayout else null) ?: LinearLayout(context)
        row.gravity = Gravity.CENTER_VERTICAL
        row.addView(text)
        addView(row)
        visibility = GONE
    }

    /** Whether the tip shows now: the view itself is the tips' container. */
    val tipsContainerVisibility: Int
        get() = visibility

    /** The tip's own layout (a LinearLayout the icon and text go in); 0 for the plain row. */
    open fun getLayoutId(): Int = 0

    fun setTipsEnable(enable: Boolean) {
        tipsEnable = enable
        if (!enable) releaseAnimator()
    }

    fun executeSlip(listener: AnimListener?, content: String, icon: String? = null) {
        if (!tipsEnable) return
        releaseAnimator()
        text.text = content
        if (!icon.isNullOrEmpty()) {
            iconView.setImageURI(icon)
            iconView.visibility = VISIBLE
        } else if (row.childCount > 1) {
            iconView.visibility = GONE
        }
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
