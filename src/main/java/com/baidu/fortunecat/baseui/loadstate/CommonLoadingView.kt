/*
 * Loading overlay that inflates a layout holding a Lottie animation and drives it through
 * startLoading and stopLoading, which toggle both this view and the animation. Clicks are
 * consumed, so content beneath stays inert while loading.
 */
package com.baidu.fortunecat.baseui.loadstate

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.airbnb.lottie.LottieAnimationView
import com.baidu.fortunecat.utils.R

class CommonLoadingView : RelativeLayout {
    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet? = null) : super(context, attrs) {
        init()
    }

    private fun init() {
        mLoading =
                View.inflate(context, R.layout.view_common_loading, this).findViewById(R.id.loading)
        isClickable = true
    }

    /**
     * 配置上下留空区域权重
     */
    fun setLoadingMarginWeight(top: Float, bottom: Float) {
        if (top < 0 || bottom < 0) {
            return
        }
        // The spacers are looked up on every call, and a negative weight leaves both untouched.
        val topMarginView = findViewById<View>(R.id.loading_margin_top)
        topMarginView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                0, top)
        val bottomMarginView = findViewById<View>(R.id.loading_margin_bottom)
        bottomMarginView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                0, bottom)
    }

    fun startLoading() {
        visibility = VISIBLE
        mLoading.visibility = VISIBLE;
        // Skipping playAnimation while it is already running keeps repeated startLoading calls
        // from restarting it.
        if (!mLoading.isAnimating) {
            mLoading.playAnimation()
        }
    }

    fun stopLoading() {
        // Only the container is hidden; the animation view keeps its own visibility for the next
        // start.
        visibility = GONE
        if (mLoading.isAnimating) {
            mLoading.cancelAnimation()
        }
    }

    private lateinit var mLoading: LottieAnimationView
}
