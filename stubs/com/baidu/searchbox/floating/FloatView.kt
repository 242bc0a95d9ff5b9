// Stand-in for the floating window SDK's floating view (com.baidu.searchbox.floating): shows one view floating over the
// app in an overlay window (as a phone's draw-over-apps window, which outlives the page that opened it), at the config's
// size (times the scale step) and place; it can be dragged within the screen less the blocked area, tells the config's
// listeners of clicks, scaling, hiding and dismissal, and is hidden while one of the filtered activities is in front;
// its dismissal ends the player context bound to it.
package com.baidu.searchbox.floating

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import com.baidu.searchbox.floating.config.Config
import com.baidu.searchbox.floating.listener.FloatViewListener

object FloatView {
    var appContentView: View? = null
        private set
    var appPlayerContext: IFloating? = null
        private set
    private var appConfig: Config? = null
    private var app: Application? = null

    fun with(context: Context): Builder = Builder(context)

    fun hasFloatView(): Boolean = appContentView?.parent != null

    private fun position(config: Config): Point = config.getLocation().let { Point(it.first, it.second) }

    private fun dp(view: View, value: Int): Int = (value * view.resources.displayMetrics.density).toInt()

    private fun windowManager(view: View): WindowManager =
        view.context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    private fun applyLayout(view: View, config: Config, lp: WindowManager.LayoutParams) {
        val scale = config.getScaleMode().second.factor
        val (w, h) = config.getSize().let { if (config.isReverse()) Pair(it.second, it.first) else it }
        lp.width = (dp(view, w) * scale).toInt()
        lp.height = (dp(view, h) * scale).toInt()
        lp.gravity = Gravity.END or Gravity.BOTTOM
        lp.x = dp(view, config.getLocation().first)
        lp.y = dp(view, config.getLocation().second)
    }

    /** Applies the config's current scale step again and tells the listeners. */
    fun invalidate(context: Context) {
        val view = appContentView ?: return
        val config = appConfig ?: return
        val lp = view.layoutParams as? WindowManager.LayoutParams ?: return
        applyLayout(view, config, lp)
        windowManager(view).updateViewLayout(view, lp)
        val (from, to) = config.getScaleMode()
        config.getFloatViewListeners().forEach { it.onScale(to > from, to, position(config)) }
    }

    fun dismissAppFloatView(context: Context, immediately: Boolean) {
        val view = appContentView ?: return
        val config = appConfig
        val remove: () -> Unit = {
            if (view.parent != null) windowManager(view).removeViewImmediate(view)
            app?.unregisterActivityLifecycleCallbacks(frontWatcher)
            app = null
            config?.getFloatViewListeners()?.forEach {
                it.onViewDismiss(view, config.getScaleMode().second, position(config))
            }
            val bound = appPlayerContext
            appContentView = null
            appPlayerContext = null
            appConfig = null
            bound?.onDestroy() // the window's end ends the player context bound to it
        }
        val animator = config?.getAnimator()
        if (immediately || animator == null) remove() else animator.exit(view, remove)
    }

    /** Hides the floating view while a filtered activity is in front, and shows it again after. */
    private val frontWatcher = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) {
            val view = appContentView ?: return
            val config = appConfig ?: return
            val hide = config.getFilter().contains(activity.javaClass.name)
            if (hide == (view.visibility != View.VISIBLE)) return
            view.visibility = if (hide) View.GONE else View.VISIBLE
            config.getFloatViewListeners().forEach { if (hide) it.onViewHide(view) else it.onViewShow(view) }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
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

        /** Shows the view in an overlay window over the app (the caller checked the draw-over-apps permission). */
        @SuppressLint("ClickableViewAccessibility")
        fun show() {
            val v = view ?: return
            dismissAppFloatView(context, true)
            (v.parent as? ViewGroup)?.removeView(v)
            val lp = WindowManager.LayoutParams(0, 0, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT)
            applyLayout(v, config, lp)
            windowManager(v).addView(v, lp)
            appContentView = v
            appPlayerContext = floating
            appConfig = config
            app = (context.applicationContext as? Application)?.also { it.registerActivityLifecycleCallbacks(frontWatcher) }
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
            val lp = v.layoutParams as? WindowManager.LayoutParams ?: return false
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
                    val screen = v.resources.displayMetrics
                    val block = config.getBlockOffset()
                    lp.x = (lp.x - dx.toInt()).coerceIn(block.right, maxOf(block.right, screen.widthPixels - v.width - block.left))
                    lp.y = (lp.y - dy.toInt()).coerceIn(block.bottom, maxOf(block.bottom, screen.heightPixels - v.height - block.top))
                    windowManager(v).updateViewLayout(v, lp)
                    downX = e.rawX; downY = e.rawY
                }
                MotionEvent.ACTION_UP -> if (!moved) {
                    val p = Point(lp.x, lp.y)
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
