/*
 * Bottom-bar item that shows a static image while idle and swaps it for a Lottie animation while
 * playing. startAnimation hides the image and shows the Lottie view, and the listener swaps them
 * back and calls animationEnd when the animation ends or is cancelled. Subclasses supply the asset
 * folder, the animation JSON, the default image resource and the start and end hooks. setImageSrc
 * shows a pressed/unpressed state list for the default resource, built lazily on first use. It
 * shows a second list for any other resource, built on the first such call and reused after that.
 */
package com.baidu.searchbox.live.view.commonbar.bottombar

import android.animation.Animator
import android.content.Context
import android.graphics.drawable.StateListDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import com.airbnb.lottie.LottieAnimationView
import com.baidu.searchbox.live.sdk.R

abstract class BaseShopGiftLottieAnimationView(context: Context): BaseBgBbarItemView(context) {

    lateinit var shopLottieView: LottieAnimationView

    private val drawableList: StateListDrawable by lazy {
        createDrawableList(getItemSrcId())
    }


    /**
     * Created on the first setImageSrc call with a resource other than getItemSrcId(), then kept.
     */
    private var anotherdrawableList: StateListDrawable? = null


    private fun createDrawableList(drawableResId: Int): StateListDrawable {
        val drawableList = StateListDrawable()

        // The unpressed entry uses this drawable at full opacity, 255.
        val pressDrawable = context.getDrawable(drawableResId)
        if(pressDrawable == null || pressDrawable.getAlpha() != 255){
            pressDrawable?.setAlpha(255)
        }
        drawableList.addState(STATE_NORMAL, pressDrawable)

        // mutate gives this copy its own state, so lowering its alpha to 38 of 255 (about 15%
        // opacity) for the pressed entry does not also dim other drawables loaded from the same
        // resource.
        val normalDrawable = context.getDrawable(drawableResId)?.mutate();
        normalDrawable?.setAlpha(38)
        drawableList.addState(STATE_PRESSED, normalDrawable);

        return drawableList;
    }

    private lateinit var itemImae: ImageView

    override fun inflateLayout(): View {
        val shopGiftLottieViewRoot = LayoutInflater.from(context).inflate(R.layout.liveshow_bottom_bar_lottie_shop_gift_layout,
                this, true)
        return shopGiftLottieViewRoot
    }
    override fun initViews() {
        shopLottieView = findViewById(R.id.shopLottieView)
        itemImae = findViewById(R.id.itemImae)
        itemImae.setImageResource(getItemSrcId())
        // The item starts out showing the static image, with the animation hidden until
        // startAnimation.
        shopLottieView.visibility = View.GONE
        itemImae.visibility = View.VISIBLE
        initLottieSrc()
    }

    private fun initLottieSrc(){
        shopLottieView.setImageAssetsFolder(getLottieImageFolder())
        shopLottieView.setAnimation(getLottieSrcJson())
        shopLottieView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            // End and cancel both run the same restore, so the static image comes back however
            // playback stops.
            override fun onAnimationEnd(animation: Animator?) {
                animationEnd()
                shopLottieView.visibility = View.GONE
                itemImae.visibility = View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator?) {
                animationEnd()
                shopLottieView.visibility = View.GONE
                itemImae.visibility = View.VISIBLE
            }

            override fun onAnimationStart(animation: Animator?) {
                animationStart()
            }
        })
    }

    abstract fun getLottieImageFolder(): String

    abstract fun getLottieSrcJson(): String

    abstract fun getItemSrcId(): Int

    abstract fun animationEnd()

    abstract fun animationStart()

    fun setImageSrc(drawableResId: Int){
        // A matching id reuses the lazy list, and any other id uses the cached second list.
        if(drawableResId != getItemSrcId()){
            if(anotherdrawableList == null){
                anotherdrawableList = createDrawableList(drawableResId)
            }
            itemImae.setImageDrawable(anotherdrawableList)
        }else{
            itemImae.setImageDrawable(drawableList)
        }
    }

    public fun startAnimation(){
        shopLottieView.visibility = View.VISIBLE
        itemImae.visibility = View.GONE
        shopLottieView.playAnimation()
    }

    public fun stopAnimation(){
        if(shopLottieView.isAnimating()){
            // The progress is reset to 0 before cancelling. The views are swapped only if an
            // animation was actually playing.
            shopLottieView.progress = 0f
            shopLottieView.cancelAnimation()
            shopLottieView.visibility = View.GONE
            itemImae.visibility = View.VISIBLE
        }
    }

    companion object {
        /**
         * A negative attribute id matches when that state is absent. StateListDrawable uses the
         * first entry that matches, so unpressed views get STATE_NORMAL and pressed views fall
         * through to STATE_PRESSED.
         */
        private val STATE_NORMAL = intArrayOf(-android.R.attr.state_pressed)

        private val STATE_PRESSED = intArrayOf(android.R.attr.state_pressed)
    }
}
