/*
 * Shows a full-screen product pop-up card during a live stream when an IM push carries valid
 * product data, and closes it when its countdown ends, when the user closes it, or when the user
 * is sent on to the buy page. The plugin subscribes to the store in onCreate and reacts in
 * subscribe: a qualifying push schedules showGoodCard one second later, buy-scheme results end the
 * card's loading state, and coupon pop-up actions set a flag that blocks the card. showGoodCard
 * builds a new ShopDisplayCard into the single LivePopupWindow and asks the popup exclusion
 * manager for the mid-insert slot before showing it. Closing paths go through dismissGoodCard,
 * which also stops the countdown timer.
 */
package com.baidu.searchbox.live.shopping.guochao

import android.app.Activity
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.CountDownTimer
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup

import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.exclusion.PopupExclusionManagerMap
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.goods.GoodsAction
import com.baidu.searchbox.live.goods.data.GoodsParams
import com.baidu.searchbox.live.shopping.guochao.action.GuoChaoCouponAction
import com.baidu.searchbox.live.shopping.guochao.model.GuoChaoSimpleGoodData
import com.baidu.searchbox.live.shopping.guochao.view.ShopDisplayCard
import com.baidu.searchbox.live.ubc.LiveUbcExtAction
import com.baidu.searchbox.live.utils.AccountManager
import com.baidu.searchbox.live.utils.WeakHandler
import com.baidu.searchbox.live.widget.LivePopupWindow

import kotlin.math.roundToInt

import org.json.JSONObject

class GuoChaoShopCardPlugin : AbsPlugin(), Subscription<LiveState>, WeakHandler.IWeakHandleMsg {

    /**
     * Taken from the plugin manager in onCreate, so it stays null until then.
     */
    var store: Store<LiveState>? = null
    /**
     * Created once in onCreate and reused for every card; only its content view is replaced per
     * show.
     */
    private var popWindow: LivePopupWindow? = null
    private var shopCard: ShopDisplayCard? = null
    private val weakHandler = WeakHandler(this)
    /**
     * The latest valid pushed product. The click handler and the countdown read it, so a newer
     * push replaces what both use.
     */
    private var mLiveGoodData: GuoChaoSimpleGoodData? = null
    private var mTimer: CountDownTimer? = null
    /**
     * Set to true while the coupon pop-up is shown, and showGoodCard returns early while it is
     * true.
     */
    private var mGuoChaoCoupon = false

    /**
     * 卡片的事件监听
     */
    private val onPageEventListener = object : ShopDisplayCard.OnShopCardEventListener {
        override fun onClickClose() {
            dismissGoodCard()
        }

        override fun onGoAction(jumpUrl: String?) {
            // A logged-in user triggers a buy-scheme request, and the loading state lasts until
            // subscribe sees a success or an error action. Anyone else is sent to login, and the
            // card stays open.
            if (AccountManager.isLogin()) {
                //加个loading感觉会很好
                store?.dispatch(LiveAction.RequestAction(GoodsParams.FetchGoodGoBugScheme(store?.state?.liveBean?.roomId,
                        mLiveGoodData?.gid, mLiveGoodData?.goodId)))
                shopCard?.showLoading()
                store?.dispatch(LiveUbcExtAction.GuoChaoShopPop("click", "pop_goods_guochao", mLiveGoodData))
            } else {
                store?.dispatch(object : LiveAction.Login{})
            }
        }

        // Fires after the exit animation started in dismissGoodCard; this is what finally closes
        // the window on that path.
        override fun onAnimationEnd() {
            if (popWindow != null && popWindow?.isShowing == true) {
                popWindow?.dismiss()
            }
        }
    }

    private fun cancelTimer() {
        mTimer?.cancel()
        mTimer = null
    }

    private fun dismissGoodCard() {
        // In HFull the window closes at once. Elsewhere the card first animates out and
        // onAnimationEnd closes the window.
        if (popWindow?.isShowing == true) {
            if (store?.state?.screen == Screen.HFull) {
                popWindow?.dismiss()
            } else {
                shopCard?.dismissAnimation()
            }
        }
        // Runs even when nothing is showing, so a stray countdown cannot fire later.
        cancelTimer()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        //配置变化时直接关闭弹窗
        dismissGoodCard()
    }

    override fun onCreate() {
        super.onCreate()
        store = manager.getStore()
        store?.subscribe(this)
        popWindow = LivePopupWindow()
        popWindow?.run {
            // Focusable and outside-touchable, together with a background drawable, let a tap
            // outside or the back key close the window.
            this.isFocusable = true
            this.isTouchable = true
            this.isOutsideTouchable = true
            this.setBackgroundDrawable(ColorDrawable())
            // Releases the exclusion slot taken in showGoodCard. The call to dismissGoodCard stops
            // the countdown when the window closes from an outside touch rather than through the
            // card.
            this.setOnDismissListener {
                PopupExclusionManagerMap.getInstance().unDisplay(
                        "live_home",
                        PopupExclusionManagerMap.ExclusionType.LIVE_HOME_MID_INSERT_POP)
                dismissGoodCard()
            }
        }
    }

    override fun subscribe(state: LiveState) {
        if (state.action is LiveAction.IMAction.IMPushServer) {
            // The plain return statements below leave subscribe itself, not just the current item,
            // so later items in the same push are not read.
            state.action.data.forEach {
                // Items that do not match are skipped, and the scan goes on with the next item.
                if (TextUtils.equals(107.toString(), it?.type)) {
                    it?.data?.run {
                        if (serviceType == 476 && taskServiceInfo != null){
                            if (state.action.actionType is LiveAction.IMAction.FetchFirstMessage) {
                                // 过滤拉取首条消息数据队列，防止刷新页面重复弹出
                                return
                            }
                            // Parse errors are swallowed, so a malformed payload shows no card. A
                            // payload that fails checkValidate leaves the previous product in
                            // place.
                            if (state.liveBean != null && state.liveBean!!.isGuoChaoShoppingLive()) {
                                try {
                                    val goodData = GuoChaoSimpleGoodData.parseData(JSONObject(taskServiceInfo))
                                    if (GuoChaoSimpleGoodData.checkValidate(goodData)) {
                                        mLiveGoodData = goodData
                                        // The lambda reads mLiveGoodData when it runs, so a newer valid
                                        // push arriving within the 1000 ms delay is the one shown.
                                        weakHandler.postDelayed({ showGoodCard(mLiveGoodData) }, 1000)
                                    }
                                } catch (e: Exception) {
                                }
                            }else{
                                return
                            }
                        }else{
                            return@forEach
                        }
                    } ?: return@forEach
                }else{
                    return@forEach
                }
            }
        } else if (state.action is GoodsAction.FetchBuySchemeSuccess) {
            shopCard?.cancelLoading()
            // The buy link is stored on the product, the card is closed, and the link is
            // dispatched as a route.
            val data =  (state.action as? GoodsAction.FetchBuySchemeSuccess)?.goBug
            if (data != null) {
                mLiveGoodData?.jumpUrl = data
                dismissGoodCard()
                store?.dispatch(LiveAction.RouterAction(data))
            }
        } else if (state.action is GoodsAction.FetchBuySchemeResultError){
            // On failure only the loading state ends, so the user can tap again.
            shopCard?.cancelLoading()
        } else if (state.action is GuoChaoCouponAction.ShowCouponInfoPopDoneAction) {
            mGuoChaoCoupon = true
        } else if (state.action is GuoChaoCouponAction.HideCouponInfoPopDoneAction) {
            mGuoChaoCoupon = false
        } else if (state.action is LiveAction.CoreAction.Detach ||
                state.action is LiveAction.IMAction.IMPushLiveClose) {
            // Leaving the room or the live closing clears the card, the product and the coupon
            // flag. A delayed show still pending will then find a null product and return.
            dismissGoodCard()
            mLiveGoodData = null
            mGuoChaoCoupon = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
        // Drops pending delayed shows so showGoodCard does not run after destroy.
        weakHandler.removeCallbacksAndMessages(null)
        popWindow?.dismiss()
        cancelTimer()
    }

    override fun handleMsg(msg: Message?) {
    }

    fun showGoodCard(goodData: GuoChaoSimpleGoodData?) {
        if (mGuoChaoCoupon) {
            //与国潮优惠券弹窗互斥
            return
        }
        if (goodData == null) {
            return
        }
        // A missing room id becomes "" and is rejected by the check below.
        val roomId = store?.state?.liveBean?.roomId?: ""
        if (roomId.isNullOrEmpty()) {
            return
        }
        if (popWindow?.isShowing == true) {
            //弹窗已显示时不重复弹出
            return
        }

        // A new card is made on each show and gets the listener before the data is bound.
        shopCard = ShopDisplayCard(context)
        shopCard?.shopCardEventListener = onPageEventListener
        shopCard?.bindGoodData(goodData)
        popWindow?.contentView = shopCard?.rootView
        popWindow?.height = ViewGroup.LayoutParams.MATCH_PARENT
        popWindow?.width = ViewGroup.LayoutParams.MATCH_PARENT
        // Zero turns off the window's own animation; the card plays its own exit animation.
        popWindow?.animationStyle = 0
        PopupExclusionManagerMap.getInstance().display("live_home",
                object : PopupExclusionManagerMap.Operation(PopupExclusionManagerMap.ExclusionType.LIVE_HOME_MID_INSERT_POP, 2, true,
                        true, true, System.currentTimeMillis()) {
                    // Called by the exclusion manager when the slot is granted, possibly after
                    // waiting. That is why visibility is checked again here.
                    override fun onShow(haveWaited: Boolean) {
                        if (popWindow?.isShowing == true) {
                            return
                        }
                        popWindow?.showAtLocation((context as? Activity)?.window?.decorView,
                                Gravity.CENTER, 0, 0)
                        store?.dispatch(LiveUbcExtAction.GuoChaoShopPop("show", "pop_goods_guochao", mLiveGoodData))
                        cancelTimer()
                        // pickUpTime is in seconds. With 5, the timer runs 5000 ms, and the first
                        // tick at about 4999 ms shows 4999/1000.0 = 4.999, rounded to 5. With 0 or
                        // no product, the timer finishes at once and the card closes right after
                        // showing.
                        val pickUpTime = mLiveGoodData?.pickUpTime ?: 0
                        mTimer = object : CountDownTimer(1000 * pickUpTime.toLong(), 1000) {
                            override fun onFinish() {
                                dismissGoodCard()
                            }

                            override fun onTick(millisUntilFinished: Long) {
                                shopCard?.updateCountDownTime((millisUntilFinished / 1000.0).roundToInt())
                            }
                        }
                        mTimer?.start()
                    }
                })
    }
}
