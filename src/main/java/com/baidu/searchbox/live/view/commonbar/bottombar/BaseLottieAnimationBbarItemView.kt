/*
 * Base bottom-bar item that shows one Lottie animation inflated into itself, with subclasses
 * supplying the image asset folder and the animation JSON. initViews looks up the Lottie view and
 * configures it once, and the listener forwards playback start and end to the subclass hooks
 * animationStart and animationEnd. startAnimation and stopAnimation use the lateinit view, so they
 * may only be called after initViews.
 */
package com.baidu.searchbox.live.view.commonbar.bottombar

import android.animation.Animator
import android.content.Context
import android.view.LayoutInflater
import android.view.View

import com.airbnb.lottie.LottieAnimationView
import com.baidu.searchbox.live.sdk.R

abstract class BaseLottieAnimationBbarItemView(context: Context): BaseBgBbarItemView(context) {

    lateinit var shopLottieView: LottieAnimationView

    override fun inflateLayout(): View {
        // With attachToRoot set to true, inflate adds the layout to this view and returns this
        // view as the root.
        val shopGiftLottieViewRoot = LayoutInflater.from(context).inflate(R.layout.liveshow_bottom_bar_lottie_item_layout,
                this, true)
        return shopGiftLottieViewRoot
    }

    override fun initViews() {
        shopLottieView = findViewById(R.id.shopLottieView)
        initLottieSrc()
    }

    private fun initLottieSrc(){
        shopLottieView.setImageAssetsFolder(getLottieImageFolder())
        shopLottieView.setAnimation(getLottieSrcJson())
        // Repeat and cancel events are ignored; only start and end reach the subclass.
        shopLottieView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                animationEnd()
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
                animationStart()
            }
        })
    }

    abstract fun getLottieImageFolder(): String

    abstract fun getLottieSrcJson(): String

    abstract fun animationEnd()

    abstract fun animationStart()

    public fun startAnimation(){
        shopLottieView.playAnimation()
    }

    public fun stopAnimation(){
        // The isAnimating check makes a stop with nothing playing do nothing.
        if(shopLottieView.isAnimating()){
            shopLottieView.cancelAnimation()
        }
    }
}
