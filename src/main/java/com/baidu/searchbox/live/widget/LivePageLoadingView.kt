/*
 * A page-level loading indicator: a centred ImageView spinning with liveshow_loading_anim, hidden
 * until shown. mIsLoading is true while it is visible, and mIsWaitingForLoading while a delayed
 * show is pending on mHandler. showLoadingDelay posts mLoadingRunnable, which calls showLoading.
 * Both showLoading and hideLoading cancel any pending post, so a delayed show can never fire after
 * an explicit hide or a second time after showing.
 */
package com.baidu.searchbox.live.widget

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import com.baidu.searchbox.live.sdk.R

/**
 * 页面级别loading
 */
class LivePageLoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var mLoadingView: ImageView
    private var mLoadingAnimation: Animation? = null
    /**
     * Handler() binds to the Looper of the thread that constructs the view, and the delayed show
     * runs on that thread.
     */
    private val mHandler = Handler()

    private var mIsLoading = false // 是否正在播放loading
    private var mIsWaitingForLoading = false // 是否在等待向用户展示loading

    private val mLoadingRunnable = Runnable {
        showLoading()
    }

    init {
        initView()
    }

    private fun initView() {
        mLoadingAnimation =
            AnimationUtils.loadAnimation(context, R.anim.liveshow_loading_anim)
        mLoadingView = ImageView(context)
        mLoadingView.apply {
            setImageResource(R.drawable.bba_live_ic_loading)
            val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            params.gravity = Gravity.CENTER
            addView(this, params)
        }

        // Starts hidden until a show call makes it visible.
        visibility = View.GONE
    }

    /**
     * 隐藏等待网络加载画面
     */
    fun hideLoading() {
        mIsWaitingForLoading = false
        mIsLoading = false
        // Without this, a pending delayed show would make the view reappear after it was hidden.
        mHandler.removeCallbacks(mLoadingRunnable)
        visibility = View.GONE
        // The animation is dropped here and loaded again on the next showLoading.
        mLoadingAnimation = null
        mLoadingView.clearAnimation()
    }

    /**
     * 显示等待网络加载画面
     */
    fun showLoading() {
        mIsLoading = true
        mIsWaitingForLoading = false
        // Cancels a pending delayed show, so an immediate show is not repeated when the delay
        // expires.
        mHandler.removeCallbacks(mLoadingRunnable)
        visibility = View.VISIBLE
        // Needed after hideLoading, which nulls the animation.
        if (mLoadingAnimation == null) {
            mLoadingAnimation =
                AnimationUtils.loadAnimation(context, R.anim.liveshow_loading_anim)
        }
        mLoadingView.startAnimation(mLoadingAnimation)
    }

    /**
     * 延迟 delay 毫秒后展示等待网络加载画面
     */
    fun showLoadingDelay(delay: Long) {
        // Hides at once unless already showing; a show already pending is not rescheduled, so the
        // first delay stands.
        if (mIsLoading) return
        visibility = GONE
        mLoadingView.clearAnimation()
        if (!mIsWaitingForLoading) {
            mIsWaitingForLoading = true
            mHandler.removeCallbacks(mLoadingRunnable)
            mHandler.postDelayed(
                mLoadingRunnable,
                delay
            )
        }
    }
}
