// Stand-in for the floating window SDK's floating view (com.baidu.searchbox.floating): shows one view floating over the
// app, in the given activity's content, at the config's size (times the scale step) and place; it can be dragged within
// the screen less the blocked area, tells the config's listeners of clicks, scaling and dismissal, and is not shown over
// the filtered activities.
package com.baidu.searchbox.floating

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Point
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import com.baidu.searchbox.floating.config.Config
import com.baidu.searchbox.floating.listener.FloatViewListener

object FloatView {
    var appContentView: View? = null
        private set
    var appPlayerContext: IFloating? = null
        private set
    private var appConfig: Config? = null

    fun with(context: Context): Builder = Builder(context)

    fun hasFloatView(): Boolean = appContentView?.parent != null

    private fun position(config: Config): Point = config.getLocation().let { Point(it.first, it.second) }

    private fun dp(view: View, value: Int): Int = (value * view.resources.displayMetrics.density).toInt()

    private fun applyLayout(view: View, config: Config) {
        val scale = config.getScaleMode().second.factor
        val (w, h) = config.getSize().let { if (config.isReverse()) Pair(it.second, it.first) else it }
        val lp = (view.layoutParams as? FrameLayout.LayoutParams)
            ?: FrameLayout.LayoutParams(0, 0, Gravity.END or Gravity.BOTTOM)
        lp.width = (dp(view, w) * scale).toInt()
        lp.height = (dp(view, h) * scale).toInt()
        lp.gravity = Gravity.END or Gravity.BOTTOM
        lp.rightMargin = dp(view, config.getLocation().first)
        lp.bottomMargin = dp(view, config.getLocation().second)
        view.layoutParams = lp
    }

    /** Applies the config's current scale step again and tells the listeners. */
    fun invalidate(context: Context) {
        val view = appContentView ?: return
        val config = appConfig ?: return
        applyLayout(view, config)
        val (from, to) = config.getScaleMode()
        config.getFloatViewListeners().forEach { it.onScale(to > from, to, position(config)) }
    }

    fun dismissAppFloatView(context: Context, immediately: Boolean) {
        val view = appContentView ?: return
        val config = appConfig
        val remove = {
            (view.parent as? ViewGroup)?.removeView(view)
            config?.getFloatViewListeners()?.forEach {
                it.onViewDismiss(view, config.getScaleMode().second, position(config))
            }
            appContentView = null
            appPlayerContext = null
            appConfig = null
        }
        val animator = config?.getAnimator()
        if (immediately || animator == null) remove() else animator.exit(view, remove)
    }

    private fun activityOf(context: Context): Activity? {
        var c: Context? = context
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }

    class Builder internal constructor(private val context: Context) {
        private var config = Config()
        private var floating: IFloating? = null
        private var view: View? = null

        fun setConfig(config: Config): Builder = apply { this.config = config }

        fun bindContext(floating: IFloating): Builder = apply { this.floating = floating }

        fun setFloatingView(view: View): Builder = apply {
            this.view = view
            config.floatingView = view
        }

        fun addFloatListener(listener: FloatViewListener): Builder = apply {
            if (!config.getFloatViewListeners().contains(listener)) config.getFloatViewListeners().add(listener)
        }

        fun filters(activityClassNames: Collection<String>): Builder = apply {
            config.getFilter().addAll(activityClassNames)
        }

        @SuppressLint("ClickableViewAccessibility")
        fun show() {
            val activity = activityOf(context) ?: return
            if (config.getFilter().contains(activity.javaClass.name)) return
            val v = view ?: return
            dismissAppFloatView(context, true)
            val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
            (v.parent as? ViewGroup)?.removeView(v)
            applyLayout(v, config)
            content.addView(v)
            appContentView = v
            appPlayerContext = floating
            appConfig = config
            val cfg = config
            v.setOnTouchListener(DragListener(cfg))
            config.getAnimator()?.enter(v)
            cfg.getFloatViewListeners().forEach {
                it.onViewCreate(true, v, cfg.getScaleMode().second, position(cfg))
                it.onViewShow(v)
            }
        }
    }

    private class DragListener(private val config: Config) : View.OnTouchListener {
        private var downX = 0f
        private var downY = 0f
        private var moved = false

        override fun onTouch(v: View, e: MotionEvent): Boolean {
            val lp = v.layoutParams as? FrameLayout.LayoutParams ?: return false
            when (e.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = e.rawX; downY = e.rawY; moved = false
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = e.rawX - downX
                    val dy = e.rawY - downY
                    if (!moved && Math.hypot(dx.toDouble(), dy.toDouble()) < ViewConfiguration.get(v.context).scaledTouchSlop) {
                        return true
                    }
                    if (!config.canDrag()) return true
                    moved = true
                    val parent = v.parent as? View ?: return true
                    val block = config.getBlockOffset()
                    lp.rightMargin = (lp.rightMargin - dx.toInt()).coerceIn(block.right, maxOf(block.right, parent.width - v.width - block.left))
                    lp.bottomMargin = (lp.bottomMargin - dy.toInt()).coerceIn(block.bottom, maxOf(block.bottom, parent.height - v.height - block.top))
                    v.layoutParams = lp
                    downX = e.rawX; downY = e.rawY
                }
                MotionEvent.ACTION_UP -> if (!moved) {
                    val p = Point(lp.rightMargin, lp.bottomMargin)
                    config.getFloatViewListeners().forEach {
                        it.onClick(v)
                        it.onClick(v, config.getScaleMode().second, p)
                    }
                }
            }
            return true
        }
    }
}
