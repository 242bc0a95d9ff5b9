/*
 * Shopping item of the bottom bar, driven by render. A successful load hides the right divider
 * outside HFull, starts the animation and logs a show. A count refresh sets the label, and a
 * detach or live-close push resets the label and the logging flags. A click dispatches a click
 * action, then a click log action, to the store. The two flags keep show logging to once per
 * orientation kind.
 */
package com.baidu.searchbox.live.view.commonbar.bottombar.shopping

import android.content.Context
import android.os.Message
import com.baidu.searchbox.live.data.pojo.LiveCloudIconConfig
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.WeakHandler
import com.baidu.searchbox.live.view.commonbar.bottombar.BaseShoppingCloudIconBbarItemView
import com.baidu.searchbox.live.view.commonbar.bottombar.IBottomPriorityBar

class ShoppingBbarShopItemView @JvmOverloads constructor(context: Context) : BaseShoppingCloudIconBbarItemView(context), WeakHandler.IWeakHandleMsg {

    private var intervalTime: Int = 0 // 间隔时长
    /**
     * landLog covers HFull and verticalLog covers every other screen. Each is set on the first
     * show log for its kind and cleared on Detach or IMPushLiveClose.
     */
    private var landLog : Boolean = false
    private var verticalLog : Boolean = false

    override fun getCloudIconCode(): String? = LiveCloudIconConfig.CLOUDICON_SHOP_GOODS

    override fun handleMsg(msg: Message?) {
    }

    override fun getItemSrcId(): Int = R.drawable.liveshow_bottombar_shopping_shop

    override fun getIconIdForMore(): Int = R.drawable.liveshow_bottombar_shopping_shop

    override fun getType(): IBottomPriorityBar.BarType = IBottomPriorityBar.BarType.LINE

    /**
     * Stops the animation once the view leaves the window, after the base class has handled the
     * detach.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }

    override fun getLottieSrcJson(): String = "lottie/bbar/shopping/liveshow_bottombar_shopping_new.json"

    override fun getLottieImageFolder(): String = "lottie/bbar/shopping/images"

    /**
     * Long.MAX_VALUE is above every priority constant in IBottomPriorityBar, the largest of which
     * is 100.
     */
    override fun getPriority(): Long = Long.MAX_VALUE

    override fun getViewTitle(): String = "购物"

    override fun animationStart() {

    }

    override fun getClickEvent() {
        getLiveStore()?.dispatch(LiveAction.BottomBarAction.ShopActionClicked())
        getLiveStore()?.dispatch(LiveAction.CommonbarUbcAction.ShopCarClick)
    }

    override fun render(state: LiveState) {
        super.render(state)
        when (state.action) {
            is LiveAction.CoreAction.ResSuccess -> {
                if (state.screen != Screen.HFull) {
                    hideRightDivider()
                }
                state.liveBean?.let {
                    intervalTime = it.goodsEnterBtnAnimTime
                    LiveSdkRuntime.isDebug()
                    startAnimation()
                    ubcShowLog(state)
                }
            }
            is LiveAction.ShoppingGoodsAction.RefreshShoppingBbarCount -> {
                val count = state.action.count
                // A count of 3 shows "3", while zero or a negative count falls back to the "商品"
                // label.
                if (count > 0) {
                    itemText.text = count.toString()
                } else {
                    itemText.text = "商品"
                }
            }
            is LiveAction.Orientation -> {
                state.liveBean?.let {
                    ubcShowLog(state)
                }
            }
            is LiveAction.CoreAction.Detach, is LiveAction.IMAction.IMPushLiveClose -> {
                verticalLog = false
                landLog = false
                itemText.text = "商品"
            }
        }
    }

    override fun animationEnd() {

    }

    override fun isForHFullScreenUse(): Boolean {
        return false
    }

    override fun needShow(state: LiveState): Boolean  = true

    /**
     * Example: ResSuccess in portrait sets verticalLog and sends ShopCarShow. Turning to HFull
     * then sets landLog and sends it again. Turning back to portrait sends nothing until a Detach
     * or close resets the flags.
     */
    private fun ubcShowLog(state: LiveState) {
        if (state.screen == Screen.HFull) {
            if (!landLog) {
                landLog = true
                getLiveStore()?.dispatch(LiveAction.CommonbarUbcAction.ShopCarShow)
            }
        } else {
            if (!verticalLog) {
                verticalLog = true
                getLiveStore()?.dispatch(LiveAction.CommonbarUbcAction.ShopCarShow)
            }
        }
    }
}
