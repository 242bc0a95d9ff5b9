/*
 * Renders a bottom-bar item whose icon can come from server-supplied cloud data instead of a
 * bundled resource. render() stores the latest LiveState and, on a ResSuccess action, passes it to
 * setImage(). setImage() shows exactly one of three child views: a Fresco image for urlType 1, a
 * looping Lottie animation for urlType 2, or otherwise the local icon, which dims while pressed.
 * Subclasses supply the bundled resource id and the key used to look up cloud data. initViews()
 * must run before setImage(), setImageSrc() or getImageRootView() touch the lateinit views.
 */
package com.baidu.searchbox.live.view.commonbar.bottombar

import android.content.Context
import android.graphics.drawable.StateListDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.sdk.R
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.view.SimpleDraweeView

abstract class BaseCloudIconBbarItemView : BaseBgBbarItemView {

    private lateinit var rootView:LinearLayout

    lateinit var itemImae:ImageView

    private lateinit var iconSimpleDraweeView:SimpleDraweeView

    private lateinit var iconLottieAnimationView:LottieAnimationView

    /**
     * Last state passed to render(); null until the first render.
     */
    var currentLiveState:LiveState? = null

    /**
     * Lazy, so the subclass-supplied getItemSrcId() is read only on first use, not during construction.
     */
    private val drawableList:StateListDrawable by lazy {
        createDrawableList(getItemSrcId())
    }

    /**
     * Built once for the first id other than getItemSrcId(), then reused for any such id.
     */
    private var anotherdrawableList:StateListDrawable? = null

    abstract fun getItemSrcId(): Int

    /**
     * Key into liveCloudIconInfos; a missing entry for this key makes setImage() fall back to the
     * bundled icon.
     */
    abstract fun getCloudIconCode(): String?

    constructor(context: Context):super(context) {}

    /**
     * Builds a two-state drawable from one resource. The unpressed state uses the drawable at full
     * opacity (255), and the pressed state uses a separate copy at alpha 38 of 255, about 15%.
     * STATE_NORMAL is added first; StateListDrawable uses the first entry that matches, so a
     * pressed view skips it and lands on STATE_PRESSED.
     */
    fun createDrawableList(drawableId:Int): StateListDrawable {

        val stateListDrawable = StateListDrawable()

        val normal = context.getDrawable(drawableId)

        if (normal!= null && normal.alpha != 255 ){
            normal.alpha = 255
        }

        stateListDrawable.addState(STATE_NORMAL, normal)
        // mutate() gives the pressed copy its own state, so setting its alpha does not carry over
        // to other drawables loaded from the same resource.
        val pressed = context.getDrawable(drawableId)?.mutate()

        if (pressed!= null){
            pressed.alpha = 38
        }
        stateListDrawable.addState(STATE_PRESSED, pressed)
        return stateListDrawable
    }

    override fun inflateLayout(): View {
        return LayoutInflater.from(context).inflate(R.layout.liveshow_bottom_bar_cloudicon_item_layout, this, true)
    }

    override fun initViews() {
        rootView = findViewById(R.id.liveshow_bottombar_item_container)

        // FIT_CENTER keeps the whole remote image inside the box later sized from the cloud width
        // and height.
        iconSimpleDraweeView = findViewById(R.id.icon_SimpleDraweeView)
        (iconSimpleDraweeView.hierarchy as GenericDraweeHierarchy).setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)


        iconLottieAnimationView = findViewById(R.id.icon_LottieAnimationView)

        itemImae = findViewById(R.id.itemImae)
        // Shows the plain resource at first; setImageSrc() later swaps in the pressed-aware state
        // list.
        itemImae.setImageResource(getItemSrcId())
    }

    /**
     * Returns null when liveBean or funcSwitchInfo is missing; setImage() treats anything but true
     * as off.
     */
    fun isSwitchCloudIcon(state: LiveState): Boolean? {
        return state.liveBean?.funcSwitchInfo?.isSwitchOpen("cloud_icon")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Rewinding and cancelling here clears isAnimating. The next urlType 2 setImage() then
        // reloads and restarts the animation instead of skipping it.
        if (iconLottieAnimationView.isAnimating){
            iconLottieAnimationView.progress = 0f
            iconLottieAnimationView.cancelAnimation()
        }
    }

    /**
     * Falls back to the bundled icon in three cases: the switch is off or unknown, no entry exists
     * for getCloudIconCode(), or urlType is neither 1 nor 2. Each fallback hides both cloud views
     * and shows itemImae.
     */
    fun setImage(state: LiveState){
        if (isSwitchCloudIcon(state) != true){
            // 隐藏云图标
            setImageSrc(getItemSrcId())
            iconSimpleDraweeView.visibility = View.GONE
            iconLottieAnimationView.visibility = View.GONE
            itemImae.visibility = View.VISIBLE
            return
        }
        if (state.liveBean?.liveCloudIconInfos != null && state.liveBean?.liveCloudIconInfos?.get(getCloudIconCode()) !=null){
            state.liveBean?.liveCloudIconInfos?.get(getCloudIconCode())?.run {
              when(urlType){
                  1 ->{ // 设置图片

                      iconSimpleDraweeView.setImageURI(url)
                      // width and height are in dp and are converted to pixels; for example, 24 dp
                      // at density 3 becomes 72 px.
                      iconSimpleDraweeView.layoutParams.width = DeviceUtil.ScreenInfo.dp2pxf(context,width).toInt()
                      iconSimpleDraweeView.layoutParams.height = DeviceUtil.ScreenInfo.dp2pxf(context,height).toInt()

                      iconSimpleDraweeView.visibility = View.VISIBLE
                      iconLottieAnimationView.visibility = View.GONE
                      itemImae.visibility = View.GONE
                  }
                  2 ->{ // 设置动画
                      // Does nothing while an animation already runs, so repeated ResSuccess
                      // renders neither reload nor restart it. A changed url or size only takes
                      // effect after the animation stops.
                      if (!iconLottieAnimationView.isAnimating){
                          // Images referenced by the Lottie file are loaded from the "lottie"
                          // assets folder.
                          iconLottieAnimationView.setImageAssetsFolder("lottie")
                          iconLottieAnimationView.setAnimationFromUrl(url)
                          iconLottieAnimationView.layoutParams.width = DeviceUtil.ScreenInfo.dp2pxf(context,width).toInt()
                          iconLottieAnimationView.layoutParams.height = DeviceUtil.ScreenInfo.dp2pxf(context,height).toInt()

                          iconLottieAnimationView.visibility = View.VISIBLE
                          iconSimpleDraweeView.visibility = View.GONE
                          itemImae.visibility = View.GONE

                          iconLottieAnimationView.repeatCount = LottieDrawable.INFINITE
                          iconLottieAnimationView.playAnimation()
                      }
                  }
                  else ->{ // 设置默认图片
                      setImageSrc(getItemSrcId())
                      iconSimpleDraweeView.visibility = View.GONE
                      iconLottieAnimationView.visibility = View.GONE
                      itemImae.visibility = View.VISIBLE
                  }
              }
            }
        }else{
            setImageSrc(getItemSrcId())
            iconSimpleDraweeView.visibility = View.GONE
            iconLottieAnimationView.visibility = View.GONE
            itemImae.visibility = View.VISIBLE

            return
        }
    }

   /**
    * The bundled id uses the lazily built drawableList; any other id uses anotherdrawableList.
    */
   open fun setImageSrc(newItemSrcId:Int){
        if (newItemSrcId!= getItemSrcId()){
            if(anotherdrawableList == null){
                anotherdrawableList =  createDrawableList(newItemSrcId)
            }
            itemImae.setImageDrawable(anotherdrawableList)
        }else{
            itemImae.setImageDrawable(drawableList)
        }
    }

    override fun render(state: LiveState) {
        super.render(state)

        currentLiveState = state

        when(state.action){
            is LiveAction.CoreAction.ResSuccess ->{
                setImage(state)

                // Outside HFull the right divider is hidden; in HFull it is left as it was.
                if (state.screen!= Screen.HFull){
                    hideRightDivider()
                }
            }
        }

    }

    /**
     * Returns the container found in initViews(); calling it earlier throws because rootView is
     * lateinit.
     */
    fun getImageRootView():LinearLayout{
        return rootView
    }

    companion object {
        /**
         * A negative attribute id means that state must be absent, so STATE_NORMAL matches only
         * views that are not pressed.
         */
        private val STATE_NORMAL = intArrayOf(-android.R.attr.state_pressed)
        private val STATE_PRESSED = intArrayOf(android.R.attr.state_pressed)

    }
}
