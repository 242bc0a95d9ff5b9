/*
 * Handles the coupon request actions for the live consult screen: the two coupon parameter types
 * each start a repository call, and every other action is passed on to the next middleware
 * unchanged. Each coupon request returns Consumer at once, before the network result exists. The
 * result comes back later through an OnDataLoaded callback, which turns it into success or error
 * actions dispatched to the same store. Both request kinds share one repository instance.
 */
package com.baidu.searchbox.live.consult.coupon.model

import android.text.TextUtils
import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.Consumer
import com.baidu.live.arch.frame.Middleware
import com.baidu.live.arch.frame.Next
import com.baidu.live.arch.frame.Store
import com.baidu.searchbox.live.consult.coupon.LiveConsultCouponAction
import com.baidu.searchbox.live.consult.coupon.data.LiveConsultCouponListModel
import com.baidu.searchbox.live.consult.coupon.data.LiveConsultCouponParams
import com.baidu.searchbox.live.data.OnDataLoaded
import com.baidu.searchbox.live.data.Result
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState

class LiveConsultCouponMiddleware : Middleware<LiveState> {

    /**
     * Created on the first coupon request and then reused for both the list fetch and the
     * single-coupon claim.
     */
    private val couponApi by lazy { LiveConsultCouponListRepository() }

    override fun apply(store: Store<LiveState>, action: Action, next: Next<LiveState>): Action {
        return when (action) {
            is LiveAction.RequestAction -> {
                // The request is routed by the runtime type of its params. A RequestAction whose
                // params are neither coupon type, or are null, falls through to next.
                when (val param = action.params) {
                    is LiveConsultCouponParams.ConsultFetchCouponListInfoParams -> fetchCouponListInfo(param, store)
                    is LiveConsultCouponParams.ConsultReceiverSingleCouponParams -> receiveSingleCoupon(param, store)
                    else -> next.next(store, action)
                }
            }
            else -> next.next(store, action)
        }
    }

    private fun fetchCouponListInfo(params: LiveConsultCouponParams.ConsultFetchCouponListInfoParams, store: Store<LiveState>?): Action {
        couponApi.fetchCouponListInfo(params, object : OnDataLoaded<Result<LiveConsultCouponListModel>> {
            override fun onDataLoaded(data: Result<LiveConsultCouponListModel>) {
                if (data is Result.Success) {
                    store?.dispatch(LiveConsultCouponAction.ConsultCouponListResultSuccess(data.data))
                } else if (data is Result.Error) {
                    store?.dispatch(LiveConsultCouponAction.ConsultCouponListResultError)
                }
            }
        })
        // Returned before the callback runs, so the caller never waits for the network. The
        // outcome reaches state only through the later store dispatch.
        return Consumer
    }

    private fun receiveSingleCoupon(params: LiveConsultCouponParams.ConsultReceiverSingleCouponParams, store: Store<LiveState>?): Action {
        couponApi.receiveSingleCoupon(params, object : OnDataLoaded<Result<LiveConsultCouponListRepository.ParsedData>> {
            override fun onDataLoaded(data: Result<LiveConsultCouponListRepository.ParsedData>) {
                if (data is Result.Success) {
                    // errno 0 dispatches success only when coupon_result holds a non-empty
                    // coupon_discount; otherwise nothing is dispatched. A nonzero errno sends the
                    // parsed body as the error payload.
                    if (data.data.errno == 0) {
                        val couponResult = data.data.data?.optJSONObject("coupon_result")
                        if (couponResult != null && !TextUtils.isEmpty(couponResult.optString("coupon_discount"))) {
                            store?.dispatch(LiveConsultCouponAction.ConsultReceiveSingleCouponResultSuccess(couponResult.optString("coupon_discount")))
                        }
                    } else {
                        store?.dispatch(LiveConsultCouponAction.ConsultReceiveSingleCouponResultError(data.data))
                    }
                } else if (data is Result.Error) {
                    // A transport-level Error carries no parsed body, so the error action gets
                    // null here. That lets it be told apart from a server-side errno failure.
                    store?.dispatch(LiveConsultCouponAction.ConsultReceiveSingleCouponResultError(null))
                }
            }
        })
        return Consumer
    }
}
