/*
 * Shows a coupon card in a full-screen popup for live rooms, driven by actions arriving through
 * the shared LiveState store. The plugin subscribes in onCreate; a ShowCouponInfoPopAction caches
 * the coupon, builds a ShopCouponCard and hands it to the popup exclusion manager, whose onShow
 * callback opens the window and dispatches show-done and tracking actions. Taps on the card
 * dispatch request actions, and the matching result actions change the cached coupon and rebind
 * the card. Every close path goes through dismissCouponCard, and the window's dismiss listener
 * then releases the exclusion slot and dispatches HideCouponInfoPopDoneAction.
 */
package com.baidu.searchbox.live.shopping.guochao

import android.app.Activity
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.PopupWindow
import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.exclusion.PopupExclusionManagerMap
import com.baidu.searchbox.live.coupon.LiveCouponAction
import com.baidu.searchbox.live.coupon.data.LiveCouponItemInfo
import com.baidu.searchbox.live.coupon.data.LiveCouponParams
import com.baidu.searchbox.live.data.pojo.LiveFuncSwitchInfo
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.shopping.guochao.action.GuoChaoCouponAction
import com.baidu.searchbox.live.shopping.guochao.view.ShopCouponCard
import com.baidu.searchbox.live.ubc.LiveUbcExtAction
import com.baidu.searchbox.live.utils.AccountManager
import com.baidu.searchbox.live.utils.ToastUtils
import com.baidu.searchbox.live.widget.LivePopupWindow
import java.io.IOException
import kotlin.math.roundToInt
import org.json.JSONException

class GuoChaoCouponCardPlugin : AbsPlugin(), Subscription<LiveState> {
    private var couponCard: ShopCouponCard? = null
    private var mTimer: CountDownTimer? = null
    private var popWindow: LivePopupWindow? = null
    /**
     * Coupon currently shown; result handlers change it in place (couponTakeStatus, inStock,
     * couponUseUrl) and the click listener reads it to choose which request to send.
     */
    private var mLiveCouponItemInfo: LiveCouponItemInfo? = null
    var store: Store<LiveState>? = null

    /**
     * 国潮卡券弹窗样式配置
     */
    private var couponPopStyle: LiveFuncSwitchInfo.GuoChaoCouponPopStyle? = null

    override fun onCreate() {
        super.onCreate()
        store = manager.store
        store?.subscribe(this)
        // One window is made per plugin and reused; showCouponCard swaps in a new content view
        // each time it builds a card.
        popWindow = LivePopupWindow()
        popWindow?.apply {
            isFocusable = true
            isTouchable = true
            isOutsideTouchable = true
            // Setting a background lets outside taps close the window, given isOutsideTouchable
            // above.
            setBackgroundDrawable(ColorDrawable())
            setOnDismissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    // Runs on every close of a shown window, whether by outside tap, back key or
                    // code. The call to dismissCouponCard here only cancels the timer, since the
                    // window is no longer showing.
                    PopupExclusionManagerMap.getInstance().unDisplay("live_home",
                        PopupExclusionManagerMap.ExclusionType.LIVE_HOME_MID_INSERT_POP)
                    store?.dispatch(GuoChaoCouponAction.HideCouponInfoPopDoneAction)
                    dismissCouponCard()
                }
            })
        }
    }

    @Throws(IOException::class, JSONException::class)
    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // A configuration change closes the card instead of laying it out again; the cached coupon
        // is kept.
        dismissCouponCard()
    }

    override fun subscribe(state: LiveState) {
        when (state.action) {
            is LiveAction.CoreAction.ResSuccess -> {
                val liveBean = store?.state?.liveBean
                // The style is read only for GuoChao shopping rooms, and a missing switch leaves
                // any earlier style in place.
                if (liveBean != null && liveBean.isGuoChaoShoppingLive()) {
                    // 处理国潮直播间卡券弹窗样式配置
                    val coupon = liveBean.funcSwitchInfo?.getLiveSwitch("act_guochaoji") as? LiveFuncSwitchInfo.GuoChaoCouponPopStyle
                    if (coupon != null) {
                        // Only read when a new card is built, so a style that arrives while a card
                        // is showing applies to the next card.
                        couponPopStyle = coupon
                    }
                }
            }

            is GuoChaoCouponAction.ShowCouponInfoPopAction -> {
                val action = state.action as GuoChaoCouponAction.ShowCouponInfoPopAction
                val liveCouponInfo = action.liveCouponInfo
                if (liveCouponInfo != null) {
                    // Cached before showing so the click listener and the timer see it; if the
                    // window is already open, showCouponCard only rebinds.
                    mLiveCouponItemInfo = liveCouponInfo
                    showCouponCard(action.liveCouponInfo, action.autoPop)
                }
            }

            is LiveCouponAction.ReceiveSingleCouponResultSuccess -> {
                couponCard?.cancelLoading()
                mLiveCouponItemInfo?.let {
                    // Marks the coupon as taken, so the next receive tap takes the jump-link
                    // branch instead of receiving again.
                    it.couponTakeStatus = 1
                }
                couponCard?.bindData(mLiveCouponItemInfo, false)
                ToastUtils.show(com.baidu.searchbox.live.business.R.string.liveshow_coupon_single_received_success)
            }

            is LiveCouponAction.FetchCouponInfoResultSuccess -> {
                val action = state.action as LiveCouponAction.FetchCouponInfoResultSuccess
                val liveCouponInfo = action.liveCouponInfo
                if (liveCouponInfo != null) {
                    // Rebinds only a card that is showing and does not replace
                    // mLiveCouponItemInfo.
                    updateCouponCard(action.liveCouponInfo, false)
                }
            }

            is LiveCouponAction.ReceiveSingleCouponResultError -> {
                couponCard?.cancelLoading()
                val action = state.action as LiveCouponAction.ReceiveSingleCouponResultError
                // For 230001 the cached coupon is set to inStock 0, so the next receive tap just
                // closes the card; every code shows a toast, and the card is rebound afterwards
                // either way.
                when (action.errorType) {
                    230001 -> {
                        mLiveCouponItemInfo?.let {
                            it.inStock = 0
                        }
                        ToastUtils.show(com.baidu.searchbox.live.business.R.string.liveshow_coupon_list_item_receive_no_stock_text)
                    }

                    230005 -> ToastUtils.show(com.baidu.searchbox.live.business.R.string.liveshow_coupon_list_item_receive_overdue_text)
                    else -> ToastUtils.show(com.baidu.searchbox.live.business.R.string.liveshow_coupon_list_item_receive_failed_text)
                }
                couponCard?.bindData(mLiveCouponItemInfo, false)
            }

            is LiveCouponAction.FetchCouponJumpUrlSuccess -> {
                couponCard?.cancelLoading()
                val action = state.action as LiveCouponAction.FetchCouponJumpUrlSuccess
                val jumpUrl = action.jumpUrl
                jumpUrl?.let {
                    // The card is closed first, then the link is stored on the cached coupon and
                    // sent as a router action; a null link leaves the card open with loading
                    // cancelled.
                    dismissCouponCard()
                    mLiveCouponItemInfo?.let {
                        it.couponUseUrl = jumpUrl
                    }
                    store?.dispatch(LiveAction.RouterAction(mLiveCouponItemInfo?.couponUseUrl))
                }
            }

            is LiveAction.CoreAction.Detach, is LiveAction.IMAction.IMPushLiveClose -> {
                dismissCouponCard()
                // Dropping the cache means later result actions rebind with null and the click
                // listener sends no coupon id.
                mLiveCouponItemInfo = null
            }
        }
    }

    /**
     * Safe to call repeatedly; the null check makes later calls no-ops.
     */
    private fun cancelTimer() {
        if (mTimer != null) {
            mTimer!!.cancel()
            mTimer = null
        }
    }

    private val onPageEventListener: ShopCouponCard.OnCouponCardEventListener =
        object : ShopCouponCard.OnCouponCardEventListener {
            override fun onClickReceive() {
                if (AccountManager.isLogin()) {
                    //埋点
                    store?.dispatch(LiveUbcExtAction.GuoChaoCouponPop("click", "pop_coupon_guochao", mLiveCouponItemInfo))
                    // An out-of-stock coupon closes the card without sending any request.
                    if (null != mLiveCouponItemInfo && mLiveCouponItemInfo!!.inStock == 0) {
                        dismissCouponCard()
                        return
                    }
                    if (null != mLiveCouponItemInfo && mLiveCouponItemInfo!!.couponTakeStatus == 1) { // 已领取
                        var couponId: String? = null
                        // Card type sent for the jump link: couponType 1 gives 1, any other value
                        // gives 2.
                        var carType = 2
                        if (mLiveCouponItemInfo!!.couponType == 1) {
                            carType = 1
                        }
                        couponCard?.showLoading()
                        couponId = mLiveCouponItemInfo!!.couponId
                        // With no room id the request still goes out, with an empty string.
                        val roomId: String = store?.state?.liveBean?.roomId ?: ""
                        val params = LiveCouponParams.GetCouponJumpLinkParams(couponId, roomId, carType)
                        val action = LiveAction.RequestAction(params)
                        store?.dispatch(action)
                    } else {
                        couponCard?.showLoading()
                        val params: LiveCouponParams.ReceiverSingleCouponParams =
                                LiveCouponParams.ReceiverSingleCouponParams(store?.state?.liveBean?.roomId,
                                        if (mLiveCouponItemInfo != null) mLiveCouponItemInfo!!.couponId else null)
                        val action = LiveAction.RequestAction(params)
                        store?.dispatch(action)
                    }
                } else {
                    // When the user is not logged in, only a login action is dispatched and the
                    // card stays open.
                    store?.dispatch(object : LiveAction.Login {

                    })
                }
            }

            override fun onClickMoreCoupon() {
                dismissCouponCard()
                // Closes this card and opens the coupon list entrance, passing 2 as its argument.
                store?.dispatch(LiveCouponAction.CouponEntranceClicked(2))
            }

            override fun onClickClose() {
                dismissCouponCard()
            }

            override fun onDismiss() {
                dismissCouponCard()
            }
        }

    private fun dismissCouponCard() {
        cancelTimer()
        // The guard makes repeated calls no-ops; HideCouponInfoPopDoneAction is sent by the dismiss
        // listener only when a showing window was actually closed.
        if (popWindow != null && popWindow!!.isShowing) {
            popWindow!!.dismiss()
        }
    }

    /**
     * Builds and shows a new card, or rebinds the one already showing. It returns early when the
     * room id is null or empty.
     */
    private fun showCouponCard(couponItemInfo: LiveCouponItemInfo?, autoPop: Boolean) {
        val liveId = store?.state?.liveBean?.roomId
        if (TextUtils.isEmpty(liveId)) {
            return
        }
        if (popWindow != null && popWindow!!.isShowing) {
            updateCouponCard(couponItemInfo, autoPop)
            return
        }
        // Each new card gets the current style, the shared listener and the coupon data before it
        // becomes the window's content.
        couponCard = ShopCouponCard(context)
        couponCard?.initPopCardStyle(couponPopStyle)
        couponCard?.mOnPageEventListener = onPageEventListener
        couponCard?.bindData(couponItemInfo, autoPop)
        popWindow?.contentView = couponCard?.rootView
        popWindow?.height = ViewGroup.LayoutParams.MATCH_PARENT
        popWindow?.width = ViewGroup.LayoutParams.MATCH_PARENT
        popWindow?.animationStyle = com.baidu.searchbox.live.business.R.style.liveshow_coupon_pop_anim
        // Showing is queued through the exclusion manager under "live_home", so onShow may run
        // later, after another popup closes.
        PopupExclusionManagerMap.getInstance().display("live_home",
                object : PopupExclusionManagerMap.Operation(PopupExclusionManagerMap.ExclusionType.LIVE_HOME_MID_INSERT_POP,
                        2, true, true, true, System.currentTimeMillis()) {

                    override fun onShow(haveWaited: Boolean) {
                        // By the time onShow runs the window may already be open, so it checks
                        // again to avoid showing twice.
                        if (popWindow != null && popWindow!!.isShowing) {
                            return
                        }
                        popWindow?.showAtLocation((context as? Activity)?.window?.decorView, Gravity.CENTER, 0, 0)
                        // Only cards that popped up by themselves close on a countdown; opened
                        // ones stay until the user closes them.
                        if (autoPop) {
                            triggerTimeCountDown()
                        }
                        store?.dispatch(GuoChaoCouponAction.ShowCouponInfoPopDoneAction)
                        store?.dispatch(LiveUbcExtAction.GuoChaoCouponPop("show", "pop_coupon_guochao", mLiveCouponItemInfo))
                    }
                })
    }


    /**
     * 触发倒计时收起卡券详情pop
     */
    private fun triggerTimeCountDown() {
        cancelTimer()
        // A null couponDelayHide gives 0, so the timer finishes at once and closes the card.
        val pickTime = if (mLiveCouponItemInfo?.couponDelayHide == null) 0 else mLiveCouponItemInfo?.couponDelayHide
        // Seconds become milliseconds with one tick per second; couponDelayHide 5 gives a 5000 ms
        // timer.
        mTimer = object : CountDownTimer(pickTime?.times(1000L)!!, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                if (popWindow == null || !popWindow!!.isShowing) {
                    return
                }
                // Remaining time is rounded to whole seconds, e.g. 4999 ms gives 4.999 and shows
                // 5, and 1002 ms shows 1.
                couponCard?.updateTimerCountDown((millisUntilFinished / 1000.0).roundToInt())
            }

            // Closing through dismissCouponCard makes the dismiss listener release the exclusion
            // slot and send the hide-done action.
            override fun onFinish() {
                dismissCouponCard()
            }

        }
        mTimer!!.start()
    }

    private fun updateCouponCard(couponItemInfo: LiveCouponItemInfo?, autoPop: Boolean) {
        // Does nothing while the window is hidden, so result actions for a closed card are
        // ignored.
        if (popWindow == null || !popWindow!!.isShowing) {
            return
        }
        couponCard?.bindData(couponItemInfo, autoPop)
    }
}
