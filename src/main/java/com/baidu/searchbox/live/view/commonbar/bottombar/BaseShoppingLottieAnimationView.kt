/*
 * Base for bottom-bar shopping entries drawn as a Lottie animation. inflateLayout attaches the
 * shared layout to this view, and initViews binds shopLottieView and itemText before loading the
 * subclass's image folder and JSON. A single listener sends the start of a run to animationStart
 * and sends both the end and the cancel of a run to animationEnd, so subclasses get one closing
 * callback however a run stops.
 */
package com.baidu.searchbox.live.view.commonbar.bottombar

import android.animation.Animator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.baidu.searchbox.live.sdk.R

/**
 * Desc:电商入口：类型：icon、lottie
 */
abstract class BaseShoppingLottieAnimationView(context: Context) : BaseBgBbarItemView(context) {
    /**
     * Set only in initViews; calling startAnimation or stopAnimation before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var shopLottieView: LottieAnimationView
    lateinit var itemText: TextView

    fun startAnimation() {
        shopLottieView.visibility = View.VISIBLE
        shopLottieView.playAnimation()
    }

    fun stopAnimation() {
        // Only a running animation is rewound to frame 0 and cancelled; an idle view is left as it
        // is.
        if (shopLottieView.isAnimating) {
            shopLottieView.progress = 0f
            shopLottieView.cancelAnimation()
        }
    }

    abstract fun getItemSrcId(): Int

    abstract fun getLottieImageFolder(): String

    abstract fun getLottieSrcJson(): String

    abstract fun animationStart()

    abstract fun animationEnd()

    private fun initLottieSrc() {
        shopLottieView.apply {
            setImageAssetsFolder(getLottieImageFolder())
            setAnimation(getLottieSrcJson())
        }
        shopLottieView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                animationEnd()
            }

            override fun onAnimationCancel(animation: Animator?) {
                animationEnd()
            }

            override fun onAnimationStart(animation: Animator?) {
                animationStart()
            }
        })
    }

    override fun inflateLayout(): View {
        return LayoutInflater.from(context)
            .inflate(R.layout.liveshow_bottom_bar_lottie_shopping_layout, this, true)
    }

    override fun initViews() {
        shopLottieView = findViewById(R.id.shopLottieView)
        itemText = findViewById(R.id.itemText)
        initLottieSrc()
    }
}
