/*
 * Bottom-bar item whose icon is a Lottie view that a server-configured cloud icon can replace. On
 * each successful core resource action, render passes the LiveState to setImage. If the cloud_icon
 * switch is not on, or there is no cloud icon entry for the subclass's code, the view loads the
 * bundled animation JSON. An entry with urlType 2 loads a looping animation from its url, sized
 * from its width and height. Any other urlType hides the view. The views are lateinit, so
 * initViews must run before these methods.
 */
package com.baidu.searchbox.live.view.commonbar.bottombar

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.sdk.R

abstract class BaseShoppingCloudIconBbarItemView(context: Context): BaseBgBbarItemView(context) {
    lateinit var shopLottieView: LottieAnimationView
    lateinit var itemText: TextView

    override fun inflateLayout(): View{
        val shopLottieViewRoot = LayoutInflater.from(context).inflate(R.layout.liveshow_bottom_bar_lottie_shopping_layout,
                this, true)
        return shopLottieViewRoot
    }

    override fun initViews() {
        shopLottieView = findViewById(R.id.shopLottieView)
        itemText = findViewById(R.id.itemText)
        initLottieSrc()
    }

    private fun initLottieSrc(){
        shopLottieView.setImageAssetsFolder(getLottieImageFolder())
    }

    abstract fun getCloudIconCode(): String?

    abstract fun getLottieImageFolder(): String

    abstract fun getLottieSrcJson(): String

    abstract fun getItemSrcId(): Int

    abstract fun animationEnd()

    abstract fun animationStart()

    public fun startAnimation(){

    }

    fun isSwitchCloudIcon(state: LiveState): Boolean? {
        // Yields null when liveBean or funcSwitchInfo is missing, and setImage treats that null
        // the same as false.
        return state.liveBean?.funcSwitchInfo?.isSwitchOpen("cloud_icon")
    }

    fun setImage(state: LiveState){
        // Made visible first, so every path except a urlType other than 2 leaves the view shown.
        shopLottieView.visibility = View.VISIBLE
        if(isSwitchCloudIcon(state) != true){
            shopLottieView.setAnimation(getLottieSrcJson())
            return
        }
        // A missing map and a missing entry for this code both fall back to the bundled animation.
        if (state.liveBean?.liveCloudIconInfos == null || state.liveBean?.liveCloudIconInfos?.get(getCloudIconCode()) == null) {
            shopLottieView.setAnimation(getLottieSrcJson())
        } else {
            state.liveBean?.liveCloudIconInfos?.get(getCloudIconCode())?.let {
                when (it.urlType) {
                    // urlType 2 plays the Lottie animation loaded from its url
                    2 -> {
                        // While an animation is already playing, a repeated ResSuccess render does
                        // not reload or restart it.
                        if(!shopLottieView.isAnimating()){
                            shopLottieView.setImageAssetsFolder(getLottieImageFolder())
                            shopLottieView.setAnimationFromUrl(it.url)
                            shopLottieView.layoutParams.width = DeviceUtil.ScreenInfo.dp2pxf(context, it.width).toInt()
                            shopLottieView.layoutParams.height = DeviceUtil.ScreenInfo.dp2pxf(context, it.height).toInt()
                            // Loops until stopAnimation cancels it.
                            shopLottieView.repeatCount = LottieDrawable.INFINITE
                            shopLottieView.playAnimation()
                        }
                    }
                    else -> {
                        shopLottieView.visibility = View.GONE
                    }
                }
            }
        }
    }

    public fun stopAnimation(){
        if(shopLottieView.isAnimating()){
            // Rewinds to the first frame and cancels, but leaves visibility as it is.
            shopLottieView.progress = 0f
            shopLottieView.cancelAnimation()
        }
    }

    override fun render(state: LiveState) {
        super.render(state)
        // All other actions only get the base class rendering.
        when (state.action) {
            is LiveAction.CoreAction.ResSuccess -> {
               setImage(state)
            }
            else -> {
            }
        }
    }
}
