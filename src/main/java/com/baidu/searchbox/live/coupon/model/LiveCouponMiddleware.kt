/*
 * Runs the network requests behind live-room coupons and turns each reply into a store action.
 * apply looks at each RequestAction's params and picks one private handler. The handler calls the
 * repository, which is created once, and returns Consumer straight away. When the repository
 * answers, the handler dispatches a success or error action back to the same store. Reducers or
 * other middleware then see only those result actions. Every action that is not a coupon request
 * goes on through next.next unchanged.
 */
package com.baidu.searchbox.live.coupon.model

import android.text.TextUtils
import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.Consumer
import com.baidu.live.arch.frame.Middleware
import com.baidu.live.arch.frame.Next
import com.baidu.live.arch.frame.Store
import com.baidu.searchbox.live.coupon.LiveCouponAction
import com.baidu.searchbox.live.coupon.LiveCouponAction.CouponListResultError
import com.baidu.searchbox.live.coupon.LiveCouponAction.CouponListResultSuccess
import com.baidu.searchbox.live.coupon.LiveCouponAction.FetchCouponInfoResultError
import com.baidu.searchbox.live.coupon.LiveCouponAction.FetchCouponInfoResultSuccess
import com.baidu.searchbox.live.coupon.LiveCouponAction.FetchCouponJumpUrlError
import com.baidu.searchbox.live.coupon.LiveCouponAction.FetchCouponJumpUrlSuccess
import com.baidu.searchbox.live.coupon.LiveCouponAction.FetchUseParamsFail
import com.baidu.searchbox.live.coupon.LiveCouponAction.FetchUseParamsSuccess
import com.baidu.searchbox.live.coupon.LiveCouponAction.ReceiveCouponPendantFailure
import com.baidu.searchbox.live.coupon.LiveCouponAction.ReceiveCouponPendantSuccess
import com.baidu.searchbox.live.coupon.LiveCouponAction.ReceiveCouponResultError
import com.baidu.searchbox.live.coupon.LiveCouponAction.ReceiveCouponResultSuccess
import com.baidu.searchbox.live.coupon.LiveCouponAction.ReceiveSingleCouponResultError
import com.baidu.searchbox.live.coupon.LiveCouponAction.ReceiveSingleCouponResultSuccess
import com.baidu.searchbox.live.coupon.LiveCouponAction.ReportResultError
import com.baidu.searchbox.live.coupon.LiveCouponAction.ReportResultSuccess
import com.baidu.searchbox.live.coupon.data.LiveCouponParams.FetchCouponListInfoParams
import com.baidu.searchbox.live.coupon.data.LiveCouponParams.FetchCouponPendantParams
import com.baidu.searchbox.live.coupon.data.LiveCouponParams.FetchCouponStatusParams
import com.baidu.searchbox.live.coupon.data.LiveCouponParams.GetCouponJumpLinkParams
import com.baidu.searchbox.live.coupon.data.LiveCouponParams.ReceiveBuyParams
import com.baidu.searchbox.live.coupon.data.LiveCouponParams.ReceiveCouponParams
import com.baidu.searchbox.live.coupon.data.LiveCouponParams.ReceiverSingleCouponParams
import com.baidu.searchbox.live.coupon.data.LiveCouponParams.ReportCouponFinishParams
import com.baidu.searchbox.live.data.OnDataLoaded
import com.baidu.searchbox.live.data.Result
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState

/**
 * A Middleware over LiveState. It keeps no state apart from the lazily built repository, so one
 * instance can handle any number of requests that are in flight together.
 */
class LiveCouponMiddleware : Middleware<LiveState> {
    /**
     * The repository is built on the first coupon request, not when the middleware is created. It
     * is then shared by every handler below.
     */
    private val couponApi: LiveCouponListRepository by lazy {
        LiveCouponListRepository()
    }

    /**
     * Requests the coupon pendant list. A failure action carries the original params and the
     * exception, so whoever handles it has the full request to work with.
     */
    private fun fetchCouponPendantList(params: FetchCouponPendantParams, store: Store<LiveState>): Action {
        couponApi.requestCouponPendant(params, OnDataLoaded { data ->
            when (data) {
                is Result.Success -> store.dispatch(ReceiveCouponPendantSuccess(data.data))
                is Result.Error -> store.dispatch(ReceiveCouponPendantFailure(params, data.exception))
            }
        })
        // Returns Consumer instead of calling next.next, so the request action stops in this
        // middleware. Its outcome reaches the store only through the action dispatched later in
        // the callback.
        return Consumer
    }

    private fun receiveCoupon(params: ReceiveCouponParams, store: Store<LiveState>): Action {
        // roomId is null when the state has no liveBean. It is passed on as is, and no check is
        // made here.
        val roomId = store.state.liveBean?.roomId
        couponApi.receiveCoupon(roomId, params, OnDataLoaded { data ->
            when (data) {
                is Result.Success -> {
                    // both 0 and 230000 count as a successful receive
                    if (data.data == 0 || data.data == 230000) {
                        // The source "task_coupon" picks the Task* action family. Those actions
                        // leave out position. Every other source gets the ReceiveCouponResult*
                        // actions, which include position.
                        if (TextUtils.equals(params.source, "task_coupon")) {
                            store.dispatch(LiveCouponAction.TaskReceiveSuccess(params.source, params.itemInfo.couponId))
                        } else {
                            store.dispatch(ReceiveCouponResultSuccess(params.source,
                                    params.position, params.itemInfo.couponId))
                        }
                    } else {
                        // A reply code other than 0 or 230000 is passed along as the error code.
                        // For example, a reply of 5 sends TaskReceiveError(5, …) or
                        // ReceiveCouponResultError(5, …).
                        if (TextUtils.equals(params.source, "task_coupon")) {
                            store.dispatch(LiveCouponAction.TaskReceiveError(data.data, params.source, params.itemInfo.couponId))
                        } else {
                            store.dispatch(ReceiveCouponResultError(data.data, params.source,
                                    params.position, params.itemInfo.couponId))
                        }
                    }
                }
                is Result.Error -> {
                    // A request that fails outright is reported with code 0. A listener cannot
                    // tell this apart by its code from a server reply of 0, since that is treated
                    // as success above and never reaches an error action.
                    if (TextUtils.equals(params.source, "task_coupon")) {
                        store.dispatch(LiveCouponAction.TaskReceiveError(0, params.source, params.itemInfo.couponId))
                    } else {
                        store.dispatch(ReceiveCouponResultError(0, params.source,
                                params.position, params.itemInfo.couponId))
                    }
                }
            }
        })
        return Consumer
    }

    /**
     * Claims one coupon by couponId. It uses the same success-code rule as receiveCoupon, but
     * without the task_coupon split, and both result actions carry couponId.
     */
    private fun receiveSingleCoupon(params: ReceiverSingleCouponParams, store: Store<LiveState>): Action {
        couponApi.receiveSingleCoupon(params, OnDataLoaded { data ->
            when (data) {
                is Result.Success -> {
                    // For example, a reply of 230000 sends ReceiveSingleCouponResultSuccess, and a
                    // reply of 7 sends ReceiveSingleCouponResultError(7, couponId).
                    if (data.data == 0 || data.data == 230000) {
                        store.dispatch(ReceiveSingleCouponResultSuccess(params.couponId))
                    } else {
                        store.dispatch(ReceiveSingleCouponResultError(data.data, params.couponId))
                    }
                }
                is Result.Error -> store.dispatch(ReceiveSingleCouponResultError(0,
                        params.couponId))
            }
        })
        return Consumer
    }

    /**
     * On success the repository payload goes out as is. On failure only params.roomId is sent, so
     * the error action does not say why the request failed.
     */
    private fun fetchSingleCouponInfo(params: FetchCouponStatusParams, store: Store<LiveState>): Action {
        couponApi.fetchSingleCouponInfo(params, OnDataLoaded { data ->
            when (data) {
                is Result.Success -> {
                    store.dispatch(FetchCouponInfoResultSuccess(data.data))
                }
                is Result.Error -> store.dispatch(FetchCouponInfoResultError(params.roomId))
            }
        })
        return Consumer
    }

    /**
     * Both result actions repeat params.source, so the caller can tell which request a reply
     * belongs to.
     */
    private fun fetchCouponListInfo(params: FetchCouponListInfoParams, store: Store<LiveState>): Action {
        couponApi.fetchCouponListInfo(params, OnDataLoaded { data ->
            when (data) {
                is Result.Success -> {
                    store.dispatch(CouponListResultSuccess(params.source, data.data))
                }
                is Result.Error -> store.dispatch(CouponListResultError(params.source))
            }
        })
        return Consumer
    }

    /**
     * Reports a coupon task status through sendLiveOperatorMsg. Success and error both carry the
     * same type and couponId, and the content of the reply is not forwarded.
     */
    private fun reportCouponTaskStatus(params: ReportCouponFinishParams, store: Store<LiveState>): Action {
        couponApi.sendLiveOperatorMsg(params, OnDataLoaded { data ->
            when (data) {
                is Result.Success -> {
                    store.dispatch(ReportResultSuccess(params.type, params.couponId))
                }
                is Result.Error -> {
                    store.dispatch(ReportResultError(params.type, params.couponId))
                }
            }
        })
        return Consumer
    }

    /**
     * Looks up the jump URL for a coupon. An error carries only the couponId, so listeners can
     * match it to the coupon they asked about.
     */
    private fun fetchCouponJumpSchemeUrl(params: GetCouponJumpLinkParams, store: Store<LiveState>): Action {
        couponApi.fetchCouponJumpUrl(params, OnDataLoaded { data ->
            when (data) {
                is Result.Success -> {
                    store.dispatch(FetchCouponJumpUrlSuccess(data.data))
                }
                is Result.Error -> store.dispatch(FetchCouponJumpUrlError(params.couponId))
            }
        })
        return Consumer
    }

    /**
     * Fetches the parameters for using a coupon. Unlike most of the handlers here, its failure
     * action forwards the exception itself.
     */
    private fun fetchCouponUseInfo(params: ReceiveBuyParams, store: Store<LiveState>): Action {
        couponApi.fetchBuyInfo(params, OnDataLoaded { data ->
            when (data) {
                is Result.Success -> {
                    store.dispatch(FetchUseParamsSuccess(data.data))
                }
                is Result.Error -> {
                    store.dispatch(FetchUseParamsFail(data.exception))
                }
            }
        })
        return Consumer
    }

    /**
     * Only a LiveAction.RequestAction whose params match one of the eight coupon param types is
     * handled. The when returns the handler's Consumer on the first type that matches.
     */
    override fun apply(store: Store<LiveState>, action: Action, next: Next<LiveState>): Action {
        if (action is LiveAction.RequestAction) {
            when (val params = action.params) {
                is FetchCouponListInfoParams -> return fetchCouponListInfo(params, store)
                is ReceiveCouponParams -> return receiveCoupon(params, store)
                is FetchCouponStatusParams -> return fetchSingleCouponInfo(params, store)
                is ReceiverSingleCouponParams -> return receiveSingleCoupon(params, store)
                is GetCouponJumpLinkParams -> return fetchCouponJumpSchemeUrl(params, store)
                is ReportCouponFinishParams -> return reportCouponTaskStatus(params, store)
                is ReceiveBuyParams -> return fetchCouponUseInfo(params, store)
                is FetchCouponPendantParams -> return fetchCouponPendantList(params, store)
                else -> {
                }
            }
        }
        // Reached by any action that is not a RequestAction, or whose params fall into the empty
        // else branch. Such actions go down the middleware chain untouched.
        return next.next(store, action)
    }
}
