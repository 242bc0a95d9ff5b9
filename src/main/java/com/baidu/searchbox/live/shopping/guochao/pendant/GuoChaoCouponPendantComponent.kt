/*
 * Drives a coupon pendant in shopping live rooms by subscribing to the room's `Store<LiveState>`
 * and reacting to room load, IM pushes, coupon fetch results, claim results and room close.
 * `mCurrentCouponInfo` is the shared state. Every show or hide also updates the pendant view's
 * required-show flag and dispatches `PendantRefresh` with the view's position. Once a coupon is
 * claimed or out of stock, a delayed `WeakHandler` message hides the pendant. `onCreate`
 * subscribes and `onDestroy` unsubscribes and drops the pending hide.
 */
package com.baidu.searchbox.live.shopping.guochao.pendant

import android.os.Message
import android.text.TextUtils
import android.view.View

import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.coupon.LiveCouponAction
import com.baidu.searchbox.live.coupon.data.LiveCouponItemInfo
import com.baidu.searchbox.live.coupon.data.LiveCouponParams
import com.baidu.searchbox.live.data.pojo.LiveFuncSwitchInfo
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.lib.NetWorkUtils
import com.baidu.searchbox.live.shopping.guochao.action.GuoChaoCouponAction
import com.baidu.searchbox.live.ubc.LiveUbcExtAction
import com.baidu.searchbox.live.utils.AccountManager
import com.baidu.searchbox.live.utils.ToastUtils
import com.baidu.searchbox.live.utils.WeakHandler

import org.json.JSONObject

class GuoChaoCouponPendantComponent : UiComponent(), Subscription<LiveState>, WeakHandler.IWeakHandleMsg {
    var store: Store<LiveState>? = null

    companion object {
        private const val WHAT_DELAY_HIDE_COUPON = 100
    }

    /**
     * `lazy` defers construction until `subscribe` or `createView` first touches it; by then
     * `onClickListener`, declared below, is initialized, whereas an eager initializer would read
     * it as null.
     */
    private val view: GuoChaoCouponPendantView by lazy {
        GuoChaoCouponPendantView(context).apply {
            listener = onClickListener
        }
    }
    private val mHandler = WeakHandler(this)
    /**
     * Read by the click handler, the delayed hide and the claim-result branches; those branches
     * mutate this object in place.
     */
    private var mCurrentCouponInfo: LiveCouponItemInfo? = null

    private val onClickListener = object : GuoChaoCouponPendantView.OnClickListener {
        override fun onClickOpen(couponInfo: LiveCouponItemInfo?) {
            // A pendant with no coupon yet ignores clicks.
            couponInfo ?: return
            if (AccountManager.isLogin()) {
                store?.dispatch(LiveUbcExtAction.GuoChaoCouponPendant("click", "Pendant_guochao", mCurrentCouponInfo))
                if (NetWorkUtils.isNetworkConnected()) {
                    // Falls back to room id "0" when the state has no live bean.
                    val roomId = store?.state?.liveBean?.roomId ?: "0"
                    store?.apply {
                        // Opens the pop with `openPop` false, then requests fresh coupon status
                        // for the room.
                        dispatch(GuoChaoCouponAction.ShowCouponInfoPopAction(couponInfo, false))

                        dispatch(LiveAction.RequestAction(LiveCouponParams.FetchCouponStatusParams(roomId)))
                    }
                } else {
                    ToastUtils.show(context.resources.getString(R.string.liveshow_shopping_list_no_network), 1)
                }
            } else {
                // Logged-out users get a login action instead of the pop.
                store?.dispatch(object : LiveAction.Login {})
            }
        }
    }

    override fun onCreate() {
        store = manager.getStore()
        store?.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the queued hide keeps it from running after the component is gone.
        mHandler.removeMessages(WHAT_DELAY_HIDE_COUPON)
        store?.unsubscribe(this)
    }

    override fun handleMsg(msg: Message?) {
        if (msg?.what == WHAT_DELAY_HIDE_COUPON) {
            // Re-checked at delivery time because the coupon may have changed or been cleared
            // since the message was queued.
            if (mCurrentCouponInfo?.couponTakeStatus == 1 || mCurrentCouponInfo?.inStock == 0) {
                dismissGuoChaoCouponPendent()
            }
        }
    }

    override fun subscribe(state: LiveState) {
        when (state.action) {
            is LiveAction.CoreAction.ResSuccess -> {
                val liveBean = store?.state?.liveBean ?: return
                if (liveBean.isGuoChaoShoppingLive()) {
                    // Coupon status is requested only for shopping rooms, once the room's
                    // resources load successfully.
                    store?.dispatch(LiveAction.RequestAction(LiveCouponParams.FetchCouponStatusParams(liveBean.roomId)))
                    val switchInfo = liveBean.funcSwitchInfo
                    val liveSwitch = switchInfo?.getLiveSwitch("act_guochaoji")
                    if (liveSwitch is LiveFuncSwitchInfo.GuoChaoCouponPopStyle) {
                        // The pendant background comes from the "act_guochaoji" switch, applied
                        // only when that switch is the coupon pop style type.
                        view.initCouponPendantStyle(liveSwitch.couponPendantBgImage)
                    }
                }
            }
            is LiveAction.IMAction.IMPushServer -> {
                val serverBeans = state.action.data
                // The scan stops at the first message that isn't a coupon push
                for (serverBean in serverBeans) {
                    // A coupon push needs type "107", service type 475 and a non-null task
                    // payload.
                    if (serverBean != null && TextUtils.equals("107", serverBean.type) && serverBean.data?.serviceType == 475 && serverBean.data?.taskServiceInfo != null) {
                        // A first-message fetch stops the scan before any pendant is shown.
                        if (state.action.actionType is LiveAction.IMAction.FetchFirstMessage) {
                            break
                        }
                        if (state?.liveBean?.isGuoChaoShoppingLive() == true) {
                            try {
                                val taskServiceInfo: String? = serverBean.data?.taskServiceInfo
                                val jsonObject = JSONObject(taskServiceInfo)
                                // Uses the default `openPop` = true, so a pushed coupon also
                                // dispatches the pop action.
                                showGuoChaoCouponPendant(LiveCouponItemInfo.parseJson(jsonObject, true))
                            } catch (ex: Exception) {
                                // Malformed payloads are skipped
                            }
                        } else {
                            break
                        }
                    } else {
                        break
                    }
                }
            }
            is LiveCouponAction.FetchCouponInfoResultSuccess -> {
                state.action.liveCouponInfo?.let {
                    showGuoChaoCouponPendant(it, false)
                }
            }
            is LiveCouponAction.FetchCouponInfoResultError -> {
            }
            is LiveCouponAction.ReceiveSingleCouponResultSuccess -> {
                // Marks the shared coupon claimed, then redraws without a pop; this also queues
                // the delayed hide. If no coupon is current, nothing is shown and the delayed hide
                // does nothing.
                mCurrentCouponInfo?.couponTakeStatus = 1
                showGuoChaoCouponPendant(mCurrentCouponInfo, openPop = false)
            }
            is LiveCouponAction.ReceiveSingleCouponResultError -> {
                // Only error 230001 marks the coupon out of stock; other claim errors leave the
                // pendant unchanged.
                if (state.action.errorType == 230001) {
                    mCurrentCouponInfo?.inStock = 0
                    showGuoChaoCouponPendant(mCurrentCouponInfo, openPop = false)
                }
            }
            is LiveAction.CoreAction.Detach, is LiveAction.IMAction.IMPushLiveClose -> {
                dismissGuoChaoCouponPendent()
                // Cleared after the dismiss, so a hide message that is still queued finds no
                // coupon and does nothing.
                mCurrentCouponInfo = null
            }
        }
    }

    private fun delayHidePendant() {
        val couponInfo = mCurrentCouponInfo

        // Earlier queued hide messages are not removed, so several can be pending; each one
        // re-checks in `handleMsg`.
        if (couponInfo != null && (couponInfo.couponTakeStatus == 1 || couponInfo.inStock == 0)) {
            val hideDelay = couponInfo.couponPopDelayHide

            // The delay is in seconds; for example, `couponPopDelayHide` 3 gives 3000 ms.
            mHandler.sendEmptyMessageDelayed(WHAT_DELAY_HIDE_COUPON, 1000L * hideDelay)
        }
    }

    private fun dismissGuoChaoCouponPendent() {
        view.visibility = View.GONE
        // Clearing the flag makes the view's `needShow` return false when pendants are refreshed.
        view.requireShowStatus(false)

        store?.dispatch(LiveAction.PendantAction.PendantRefresh(view.getPosition()))
    }

    private fun showGuoChaoCouponPendant(couponInfo: LiveCouponItemInfo?, openPop: Boolean = true) {
        couponInfo?.let {
            view.visibility = View.VISIBLE
            view.requireShowStatus(true)
            store?.dispatch(LiveAction.PendantAction.PendantRefresh(view.getPosition()))
            view.onUpdateCouponPendant(it)
            store?.dispatch(LiveUbcExtAction.GuoChaoCouponPendant("show", "Pendant_guochao", it))
        }

        if (openPop) {
            store?.dispatch(GuoChaoCouponAction.ShowCouponInfoPopAction(couponInfo, openPop))
        }

        // Assigned even when null, before `delayHidePendant`, which reads it.
        mCurrentCouponInfo = couponInfo
        delayHidePendant()
    }

    override fun createView(): View {
        return view
    }
}
