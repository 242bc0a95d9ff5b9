/*
 * Inflates the badge layout into itself, and on start sets its Lottie view to repeat forever; if
 * that view is missing, start does nothing.
 */
package com.baidu.fortunecat.ui.goods.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.airbnb.lottie.LottieDrawable
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FcLottieAnimationView

/**
 * The "living" badge on the goods detail's pictures (goods_live_state_view_layout); start()
 * loops its animation.
 */
class GoodsLiveStateView : LinearLayout {
    constructor(context: Context) : super(context) {
        setupView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView()
    }

    private fun setupView() {
        inflate(context, R.layout.goods_live_state_view_layout, this)
    }

    fun start() {
        findViewById<FcLottieAnimationView>(R.id.goodsLiveState_ing)?.apply {
            repeatCount = LottieDrawable.INFINITE
            // Checking isAnimating lets start be called again without restarting a running
            // animation from its first frame.
            if (!isAnimating) playAnimation()
        }
    }
}
