/*
 * Base dialog for report popups: in portrait the content slides in from the bottom, and in
 * landscape it slides in from the right, then slides back out before the dialog closes.
 * Construction sets up the window (no title, transparent background, no dimming unless dimEnable,
 * pan for the soft keyboard) and makes the dialog cancelable. onCreate inflates layoutRes, and
 * setContentView keeps the view in contentView, sized for the current orientation. show() sizes
 * and anchors the window only after super.show(), then animates contentView; dismiss() animates it
 * out before calling dismissNoAnimate.
 */
package com.baidu.searchbox.live.frame.report

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.baidu.searchbox.live.utils.doAfterLaidOut

/**
 * 举报相关弹框 Base包
 */
@Suppress("LeakingThis")
open class LivePopups(
        context: Context,
        @LayoutRes private val layoutRes: Int?
) : Dialog(context) {

    /**
     * 弹框内容布局。不考虑多个内容布局的情况。 如果存在需要修改contentView相关动画时，请为每个布局添加相应字段
     */
    private var contentView: View? = null

    /**
     * Mode codes that the obtain...Mode methods return and that obtainLandscapeContentWidth and
     * obtainPortraitContentHeight turn into pixel sizes.
     */
    companion object {
        // 横屏弹框宽度模式，竖屏弹框高度模式
        const val LANDSCAPE_CONTENT_WIDTH_MODE_WRAP_CONTENT = 0
        /**
         * 35% of screen width, for example 2400 px wide gives 840.
         */
        const val LANDSCAPE_CONTENT_WIDTH_MODE_PROPORTION_35_OF_WIDTH = 1
        /**
         * Width equals the full screen height, for example 1080 on a 2400x1080 landscape screen.
         */
        const val LANDSCAPE_CONTENT_WIDTH_MODE_PROPORTION_100_OF_HEIGHT = 2

        const val PORTRAIT_CONTENT_HEIGHT_MODE_WRAP_CONTENT = 0
        /**
         * Fractions of screen height, truncated: with 2000 px, 20% gives 400, 30% gives 600 and
         * 65% gives 1300.
         */
        const val PORTRAIT_CONTENT_HEIGHT_MODE_PROPORTION_20_OF_HEIGHT = 1
        const val PORTRAIT_CONTENT_HEIGHT_MODE_PROPORTION_30_OF_HEIGHT = 2
        const val PORTRAIT_CONTENT_HEIGHT_MODE_PROPORTION_65_OF_HEIGHT = 3
    }

    /**
     * Window features must be requested before any content is added, so the config runs at
     * construction, ahead of onCreate's setContentView.
     */
    init {
        // With no window, all window configuration is skipped.
        window?.let { applyWindowConfig(it) }

        applyDialogConfig()
    }

    /**
     * Dialog 配置定义
     */
    private fun applyDialogConfig() {
        // 可以取消
        setCanceledOnTouchOutside(true)
        // A back press or an outside tap cancels, and Dialog.cancel goes through the overridden
        // dismiss, so it also plays the exit animation.
        setCancelable(true)
    }

    /**
     * 窗口配置定义
     */
    @CallSuper
    open fun applyWindowConfig(window: Window) {
        // 无标题栏
        window.requestFeature(Window.FEATURE_NO_TITLE)
        // 设置透明背景
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // 未启用时取消背景变暗
        if (!dimEnable) {
            @Suppress("DEPRECATION")
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        // 软键盘弹出时平移窗口
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    /**
     * 是否允许背景变暗
     */
    open val dimEnable: Boolean
        get() = false

    /**
     * With no content view it closes at once. Otherwise it slides the view out by its own size in
     * the current orientation and closes only when the animation ends.
     */
    override fun dismiss() {
        if (contentView == null) {
            dismissNoAnimate()
            return
        }
        // 退场动画
        if (isWindowPortrait()) {
            // Portrait slides down by the view's height, for example 600 px gives translationY
            // 600.
            contentView!!.animate().translationY(contentView!!.height.toFloat()).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    dismissNoAnimate()
                }
            }).start()
        } else {
            // Landscape slides right by the view's width.
            contentView!!.animate().translationX(contentView!!.width.toFloat()).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    dismissNoAnimate()
                }
            }).start()
        }
    }

    /**
     * Closes without animation; both exit animations call it when they end.
     */
    fun dismissNoAnimate() {
        // 宿主释放防护
        if (this.context is Activity) {
            val activity = this.context as Activity
            // When the host Activity is finishing, it returns without calling Dialog.dismiss.
            if (activity.isFinishing) {
                return
            }
        }
        // Any exception from Dialog.dismiss is printed and not rethrown.
        try {
            super.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** The content's background drawable. */
    var backgroundResource: Int = 0
        set(value) {
            field = value
            // This applies only to a content view already set; setContentView does not read this
            // field.
            contentView?.setBackgroundResource(value)
        }

    fun getString(@StringRes resId: Int, vararg args: Any?): String = context.getString(resId, *args)

    fun isWindowPortrait(): Boolean {
        // Any orientation other than portrait counts as landscape in every branch of this class.
        return context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }

    open fun obtainLandscapeContentWidth(): Int {
        // An unknown mode falls back to the screen height, the same as mode 2.
        return when (obtainLandscapeContentWidthMode()) {
            LANDSCAPE_CONTENT_WIDTH_MODE_WRAP_CONTENT -> WindowManager.LayoutParams.WRAP_CONTENT
            LANDSCAPE_CONTENT_WIDTH_MODE_PROPORTION_35_OF_WIDTH -> (context.resources.displayMetrics.widthPixels * 0.35f).toInt()
            LANDSCAPE_CONTENT_WIDTH_MODE_PROPORTION_100_OF_HEIGHT -> context.resources.displayMetrics.heightPixels
            else -> context.resources.displayMetrics.heightPixels
        }
    }

    /**
     * This is not open and returns mode 2, so the landscape width is the screen height unless
     * obtainLandscapeContentWidth is overridden.
     */
    fun obtainLandscapeContentWidthMode(): Int {
        return LANDSCAPE_CONTENT_WIDTH_MODE_PROPORTION_100_OF_HEIGHT
    }

    fun obtainPortraitContentHeight(): Int {
        // An unknown mode gives WRAP_CONTENT; toInt truncates, so 1999 * 0.3 = 599.7 gives 599.
        return when (obtainPortraitContentHeightMode()) {
            PORTRAIT_CONTENT_HEIGHT_MODE_WRAP_CONTENT -> WindowManager.LayoutParams.WRAP_CONTENT
            PORTRAIT_CONTENT_HEIGHT_MODE_PROPORTION_20_OF_HEIGHT -> (context.resources.displayMetrics.heightPixels * 0.2).toInt()
            PORTRAIT_CONTENT_HEIGHT_MODE_PROPORTION_30_OF_HEIGHT -> (context.resources.displayMetrics.heightPixels * 0.3).toInt()
            PORTRAIT_CONTENT_HEIGHT_MODE_PROPORTION_65_OF_HEIGHT -> (context.resources.displayMetrics.heightPixels * 0.65).toInt()
            else -> WindowManager.LayoutParams.WRAP_CONTENT
        }
    }

    /**
     * WRAP_CONTENT unless a popup picks another mode.
     */
    open fun obtainPortraitContentHeightMode(): Int {
        return PORTRAIT_CONTENT_HEIGHT_MODE_WRAP_CONTENT
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        // When layoutRes is null, nothing is inflated here.
        super.onCreate(savedInstanceState)
        if (layoutRes != null)
            setContentView(layoutRes)
    }

    override fun setContentView(layoutResID: Int) {
        // It inflates with a null root, so the root tag's layout params are dropped and
        // setContentView(View) supplies the size.
        setContentView(layoutInflater.inflate(layoutResID, null))
    }

    override fun show() {
        // Window layout is set after super.show(), because the first show runs onCreate and builds
        // the content.
        super.show()
        // 依赖 show 方法完成布局参数设置
        window?.let {
            if (isWindowPortrait()) {
                // Full width, with height from the portrait mode, pinned to the bottom edge.
                it.setLayout(WindowManager.LayoutParams.FILL_PARENT, obtainPortraitContentHeight())
                it.setGravity(Gravity.BOTTOM)

                // 入场动画
                contentView?.doAfterLaidOut { view ->
                    view.translationY = view.height.toFloat()
                    // It starts one full height below its resting place and animates up to 0.
                    view.animate().translationY(0f).setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            // Both offsets are cleared at the end, so the view rests at 0 on both
                            // axes.
                            contentView!!.translationX = 0f
                            contentView!!.translationY = 0f
                        }
                    }).start()
                    onContentLaidOut()
                }
            } else {
                // Width from the landscape mode, full height, pinned to the right edge.
                it.setLayout(obtainLandscapeContentWidth(), WindowManager.LayoutParams.FILL_PARENT)
                it.setGravity(Gravity.RIGHT)

                // 全屏显示
                it.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                // The window covers the whole screen, status bar area included.
                it.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)

                // 入场动画
                contentView?.doAfterLaidOut { view ->
                    view.translationX = view.width.toFloat()
                    // It starts one full width to the right and animates left to 0.
                    view.animate().translationX(0f).setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            contentView!!.translationX = 0f
                            contentView!!.translationY = 0f
                        }
                    }).start()
                    onContentLaidOut()
                }
            }
        }
    }

    @CallSuper
    override fun setContentView(view: View) {
        // The view is kept for the enter and exit animations and for backgroundResource.
        contentView = view
        if (isWindowPortrait()) {
            // The view gets the same size the window receives in show().
            super.setContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, obtainPortraitContentHeight()))
        } else {
            super.setContentView(view, ViewGroup.LayoutParams(obtainLandscapeContentWidth(), ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    fun onContentLaidOut() {

    }
}
