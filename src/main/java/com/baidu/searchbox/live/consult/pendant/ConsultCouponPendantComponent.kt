/*
 * Shows a consult-coupon pendant in a live room and drives it from `LiveState` actions that arrive
 * through a `Store`. `onCreate` subscribes to the manager's store and `onDestroy` unsubscribes.
 * `subscribe` reacts to resource success, detach and coupon-receive results by showing, updating
 * or hiding the `ConsultCouponPendantView`. The view calls back into `onPageEventListener` for
 * exposure logging, clicks and countdown ticks, and each callback becomes a store dispatch. Coupon
 * stock, `has_take_coupon` and `consultCouponConf.enable` are written directly on the store's
 * `liveBean`, so later clicks read the updated values.
 */
package com.baidu.searchbox.live.consult.pendant

import android.view.View
import android.widget.Toast

import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.consult.ConsultCouponUbcAction
import com.baidu.searchbox.live.consult.CouponConf
import com.baidu.searchbox.live.consult.CouponInfo
import com.baidu.searchbox.live.consult.coupon.LiveConsultCouponAction
import com.baidu.searchbox.live.consult.paylink.consultlist.data.StatusType
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.lib.NetWorkUtils
import com.baidu.searchbox.live.utils.AccountManager
import com.baidu.searchbox.live.utils.ToastUtils

/**
 * 有数据和无数据处理
 * 无数据不展示
 */

class ConsultCouponPendantComponent : UiComponent(), Subscription<LiveState> {

    /**
     * Guards the single "pending" show event sent from `onCountDown`. It is reset only on `Detach`
     * while the pendant is visible, so a later countdown in the same component reports again.
     */
    var ubcCouponPendantStartShow = false //是否已手动上报过倒计时展示
    /**
     * Assigned in `onCreate` and null before that, so every `?.dispatch` is skipped silently until
     * the component is created.
     */
    var store: Store<LiveState>? = null

    /**
     * Built lazily on first access with the component's context. The same instance is returned by
     * `createView` and used by every handler below.
     */
    private val view: ConsultCouponPendantView by lazy {
        ConsultCouponPendantView(context)
    }

    override fun createView(): View = view

    override fun onCreate() {
        store = manager.store
        // Registers this component so that `subscribe(state)` receives each state change. It must
        // stay paired with the `unsubscribe` call in `onDestroy`.
        store?.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The timer and animation are cancelled here only when the pendant is visible. The hide
        // path in `hintPendent` already cancels them when the pendant is hidden.
        if (view.visibility == View.VISIBLE) {
            view.cancelTimer()
            view.cancelAnimation()
        }
        store?.unsubscribe(this)
    }

    override fun subscribe(state: LiveState) {
        // Actions that match none of these branches are ignored.
        when (val action = state.action) {
            is LiveAction.CoreAction.ResSuccess -> {
                // The pendant is shown only when the user's coupon info, the toast config and the
                // coupon config are all non-null and `enable` is true. Any missing piece takes the
                // hide path, which also forces `enable` to false.
                val couponInfo = state.liveBean?.loginUserInfo?.consultCouponInfo
                if (couponInfo != null &&
                    state.liveBean?.consultToastConf != null &&
                    state.liveBean?.consultCouponConf != null &&
                    state.liveBean?.consultCouponConf?.enable == true
                ) {
                    view.visibility = View.VISIBLE
                    // The same listener object is attached every time data arrives, so repeated
                    // `ResSuccess` actions do not stack listeners.
                    view.listener = onPageEventListener
                    view.setData(state.liveBean?.loginUserInfo?.consultCouponInfo, state.liveBean?.consultCouponConf)
                } else {
                    hintPendent()
                }
            }

            is LiveAction.CoreAction.Detach -> {
                // Only a visible pendant is reset on detach. If the pendant is already hidden, the
                // UBC flag keeps its value.
                if (view.visibility == View.VISIBLE) {
                    //下播清除UBC状态
                    ubcCouponPendantStartShow = false
                    hintPendent()
                }
            }

            is LiveConsultCouponAction.ConsultReceiveSingleCouponResultSuccess -> {
                //标记已领券
                store?.state?.liveBean?.loginUserInfo?.consultCouponInfo?.has_take_coupon = true
                // The taken flag above is written even when the pendant is hidden. The received
                // look, the position refresh and the "morecoupon" show event happen only while it
                // is visible.
                if (view.visibility == View.VISIBLE) {
                    view.receivedStatus()
                    view.pendantStatus = ConsultCouponPendantView.PendantStatus.RECEIVED_STATUS
                    // Tells the store which pendant position changed after the view switched
                    // state.
                    store?.dispatch(LiveAction.PendantAction.PendantRefresh(view.getPosition()))
                    store?.dispatch(
                        ConsultCouponUbcAction.ConsultCouponPendantShow(
                            "morecoupon"
                        )
                    )
                }
            }

            is LiveConsultCouponAction.ConsultReceiveSingleCouponResultError -> {
                //处理领取错误返回
                view.pendantStatus = ConsultCouponPendantView.PendantStatus.SCRAMBLEING_STATUS
                // The status is reset to scrambling whether or not the pendant is visible, so the
                // next click takes the scrambling branch in `onClickOpen`.
                if (view.visibility == View.VISIBLE) {
                    view.scrambleStatus()
                    store?.dispatch(LiveAction.PendantAction.PendantRefresh(view.getPosition()))
                }
                //按错误码将库存置0
                if (action.data?.errno == 280007) {
                    // This error code only zeroes stock and keeps the pendant on screen. Later
                    // clicks then fall into the no-stock paths, which route to
                    // `coupon_jump_scheme`.
                    store?.state?.liveBean?.loginUserInfo?.consultCouponInfo?.stock = 0
                }
                //库存置0并隐藏挂件
                if (action.data?.errno == 280004) {
                    store?.state?.liveBean?.loginUserInfo?.consultCouponInfo?.stock = 0
                    // This error code also zeroes stock, then hides the pendant and disables its
                    // config.
                    hintPendent()
                }
            }
        }
    }

    /**
     * Turns view callbacks into store actions. Exposure, click and countdown logging are all
     * expressed as dispatched UBC actions.
     */
    private val onPageEventListener = object : ConsultCouponPendantView.OnPageEventListener {
        override fun UbcShow(status: ConsultCouponPendantView.PendantStatus) {
            // Both `SCRAMBLEING_STATUS` and `COUNTDOWN_STATUS_OUT_60S` report "start".
            // `RECEIVED_STATUS` reports "morecoupon", and `COUNTDOWN_STATUS_IN_60S` reports
            // "pending".
            when (status) {
                ConsultCouponPendantView.PendantStatus.RECEIVED_STATUS -> {
                    store?.dispatch(
                        ConsultCouponUbcAction.ConsultCouponPendantShow(
                            "morecoupon"
                        )
                    )
                }

                ConsultCouponPendantView.PendantStatus.SCRAMBLEING_STATUS -> {
                    store?.dispatch(
                        ConsultCouponUbcAction.ConsultCouponPendantShow(
                            "start"
                        )
                    )
                }

                ConsultCouponPendantView.PendantStatus.COUNTDOWN_STATUS_IN_60S -> {
                    store?.dispatch(
                        ConsultCouponUbcAction.ConsultCouponPendantShow(
                            "pending"
                        )
                    )
                }

                ConsultCouponPendantView.PendantStatus.COUNTDOWN_STATUS_OUT_60S -> {
                    store?.dispatch(
                        ConsultCouponUbcAction.ConsultCouponPendantShow(
                            "start"
                        )
                    )
                }

                else -> ""
            }
        }

        override fun onClickOpen(couponInfo: CouponInfo?, couponConf: CouponConf?) {
            // Nothing happens when either argument is null. A logged-out user gets a Login action.
            // With no network, a toast is shown and the method returns without dispatching
            // anything.
            if (couponConf != null && couponInfo != null) {
                if (AccountManager.isLogin()) {
                    if (!NetWorkUtils.isNetworkConnected()) {
                        val str = context.resources.getString(R.string.liveshow_shopping_list_no_network)
                        ToastUtils.show(str, Toast.LENGTH_LONG)
                        return
                    }
                    if (view.pendantStatus == ConsultCouponPendantView.PendantStatus.COUNTDOWN_STATUS_IN_60S) {
                        // A missing stock counts as 0. For example, stock 3 opens the floating
                        // layer with `COUNT_DOWNS_TATUS`, while stock 0 routes to the coupon page.
                        // Both cases log a "pending" click.
                        val hasStock = store?.state?.liveBean?.loginUserInfo?.consultCouponInfo?.stock ?: 0
                        if (hasStock > 0) {
                            //有库存时点击展示浮层
                            store?.dispatch(
                                LiveConsultCouponAction.ConsultCouponPendantClickShow(
                                    StatusType.COUNT_DOWNS_TATUS
                                )
                            )
                        } else {
                            // In horizontal full screen, portrait is forced before the router
                            // action. This order is repeated in every routing branch below.
                            if (store?.state?.screen is Screen.HFull) {
                                store?.dispatch(LiveAction.LayoutAction.forcePortrait)
                            }
                            store?.dispatch(LiveAction.RouterAction(couponInfo.coupon_jump_scheme))
                        }
                        store?.dispatch(
                            ConsultCouponUbcAction.ConsultCouponPendantClick(
                                "pending"
                            )
                        )
                    } else if (view.pendantStatus == ConsultCouponPendantView.PendantStatus.COUNTDOWN_STATUS_OUT_60S) {
                        val hasStock = store?.state?.liveBean?.loginUserInfo?.consultCouponInfo?.stock ?: 0
                        if (hasStock > 0) {
                            // Maps the boolean to 1 or 0, and a null value counts as 0.
                            val reach: Int =
                                if (store?.state?.liveBean?.loginUserInfo?.consultCouponInfo?.reach_first_take_coupon_time == true) 1 else 0
                            // For example, with stock 2 and `reach_first_take_coupon_time` true,
                            // the floating layer opens with `NOT_RECEIV_HAS_STOCK_STATUS` and logs
                            // "start". With the flag false, the user is routed to the coupon page
                            // and the click logs "morecoupon".
                            if (reach == 1) { //有券态 但是最多领券时
                                store?.dispatch(
                                    LiveConsultCouponAction.ConsultCouponPendantClickShow(
                                        StatusType.NOT_RECEIV_HAS_STOCK_STATUS
                                    )
                                )

                                store?.dispatch(
                                    ConsultCouponUbcAction.ConsultCouponPendantClick(
                                        "start"
                                    )
                                )
                            } else { //有券态 但不是最多领券时 走券落地页
                                if (store?.state?.screen is Screen.HFull) {
                                    store?.dispatch(LiveAction.LayoutAction.forcePortrait)
                                }
                                store?.dispatch(LiveAction.RouterAction(couponInfo.coupon_jump_scheme))

                                store?.dispatch(
                                    ConsultCouponUbcAction.ConsultCouponPendantClick(
                                        "morecoupon"
                                    )
                                )
                            }
                        } else { //无券态时 跳转落地页
                            if (store?.state?.screen is Screen.HFull) {
                                store?.dispatch(LiveAction.LayoutAction.forcePortrait)
                            }
                            store?.dispatch(LiveAction.RouterAction(couponInfo.coupon_jump_scheme))

                            store?.dispatch(
                                ConsultCouponUbcAction.ConsultCouponPendantClick(
                                    "morecoupon"
                                )
                            )
                        }
                    } else if (view.pendantStatus == ConsultCouponPendantView.PendantStatus.RECEIVED_STATUS) { //点击领取成功落地页
                        // Once the coupon is received, a click always routes to the coupon page,
                        // whatever the stock.
                        if (store?.state?.screen is Screen.HFull) {
                            store?.dispatch(LiveAction.LayoutAction.forcePortrait)
                        }
                        store?.dispatch(LiveAction.RouterAction(couponInfo.coupon_jump_scheme))

                        store?.dispatch(
                            ConsultCouponUbcAction.ConsultCouponPendantClick(
                                "morecoupon"
                            )
                        )
                    } else if (view.pendantStatus == ConsultCouponPendantView.PendantStatus.SCRAMBLEING_STATUS) { //抢券中点击展示浮层
                        // Positive stock opens the floating layer, and otherwise the click routes
                        // to the coupon page. Either way the click logs "start".
                        val hasStock = store?.state?.liveBean?.loginUserInfo?.consultCouponInfo?.stock ?: 0
                        if (hasStock > 0) {
                            store?.dispatch(
                                LiveConsultCouponAction.ConsultCouponPendantClickShow(
                                    StatusType.NOT_RECEIV_HAS_STOCK_STATUS
                                )
                            )
                        } else {
                            if (store?.state?.screen is Screen.HFull) {
                                store?.dispatch(LiveAction.LayoutAction.forcePortrait)
                            }
                            store?.dispatch(LiveAction.RouterAction(couponInfo.coupon_jump_scheme))
                        }
                        store?.dispatch(
                            ConsultCouponUbcAction.ConsultCouponPendantClick(
                                "start"
                            )
                        )
                    }
                } else {
                    // Dispatches an anonymous `Login` action instead of handling the click.
                    store?.dispatch(object : LiveAction.Login {})
                }
            }
        }

        override fun onCountDown(second: Int) {
            // Every tick forwards the remaining seconds to the store. Only the first tick since
            // the last reset of `ubcCouponPendantStartShow` also sends a "pending" show event.
            store?.dispatch(LiveConsultCouponAction.ConsultCouponCountDownOnTick(second))
            //首次倒计时手动上报一次展示
            if (!ubcCouponPendantStartShow) {
                ubcCouponPendantStartShow = true
                store?.dispatch(
                    ConsultCouponUbcAction.ConsultCouponPendantShow(
                        "pending"
                    )
                )
            }
        }

        override fun onCountDownFinish() {
            // The finish action is dispatched before the "start" show event.
            store?.dispatch(LiveConsultCouponAction.ConsultCouponCountDownOnFinish)
            store?.dispatch(
                ConsultCouponUbcAction.ConsultCouponPendantShow(
                    "start"
                )
            )
        }
    }


    private fun hintPendent() {
        view.visibility = View.GONE
        // `enable` is set to false before `PendantRefresh` is dispatched, so anything reading the
        // state during that dispatch already sees the pendant as disabled. The timer and animation
        // are stopped last.
        store?.state?.liveBean?.consultCouponConf?.enable = false
        store?.dispatch(LiveAction.PendantAction.PendantRefresh(view.getPosition()))
        view.cancelTimer()
        view.cancelAnimation()
    }
}
