/*
 * Intercepts audio-chat and chat-service request actions in the store's middleware chain and turns
 * each one into a single call on a repository that is built on first use. It reports the outcome
 * by dispatching a success or failure action back into the same store when the repository's
 * callback runs. apply picks the handler from the type of the request's params. Each handler
 * starts its call and returns Consumer at once, so a matched request is not handed to the next
 * middleware. Actions that are not requests, or whose params match no branch, pass on unchanged.
 * The only state held is the repository instance, which all handlers share.
 */
package com.baidu.searchbox.live.data

import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.Consumer
import com.baidu.live.arch.frame.Middleware
import com.baidu.live.arch.frame.Next
import com.baidu.live.arch.frame.Store
import com.baidu.live.chat.LiveChatServiceAction
import com.baidu.live.chat.data.LiveAudioChatListInfo
import com.baidu.live.chat.data.LiveAudioChatOptResult
import com.baidu.live.chat.data.LiveAudioChatParams
import com.baidu.live.chat.data.LiveAudioChatPayResult
import com.baidu.live.chat.data.LiveChatServiceOptResult
import com.baidu.live.chat.data.LiveMediaReportResult
import com.baidu.live.chat.model.LiveAudioChatModelAction
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.utils.LiveUtils

class LiveAudioChatMiddleware : Middleware<LiveState> {

    /**
     * Built on first use by whichever handler runs first, then reused for every later request
     * handled by this middleware instance.
     */
    private val audioChatApi by lazy {
        LiveAudioChatRepository()
    }

    /**
     * Loads one page of the chat wait list, passing pn, session and room id straight through. A
     * Success puts its payload into the list-success action, an Error maps to the list-error
     * action, and any other result dispatches nothing.
     */
    private fun fetchAudioChatListInfoMsg(reqParams: LiveAudioChatParams.FetchAudioChatListInfo, store: Store<LiveState>): Action {
        audioChatApi.fetchChatWaitListMsg(pn = reqParams.pn, session = reqParams.sessionInfo, roomId = reqParams.roomId, callback = object : OnDataLoaded<Result<LiveAudioChatListInfo>> {
            override fun onDataLoaded(data: Result<LiveAudioChatListInfo>) {
                if (data is Result.Success) {
                    store.dispatch(LiveAudioChatModelAction.LiveAudioChatListResultSuccess(data.data))
                } else if (data is Result.Error) {
                    store.dispatch(LiveAudioChatModelAction.LiveAudioChatListResultError)
                }
            }
        })
        // Returned as soon as the call is started, so the caller never sees the response here; the
        // outcome reaches the store only through the dispatch in the callback.
        return Consumer
    }

    /**
     * Joins the wait queue with the anonymity status and rtc type from the request; the response
     * payload goes into the join-success action.
     */
    private fun fetchJoinAudioChatListMsg(reqParams: LiveAudioChatParams.FetchJoinAudioChatQueue, store: Store<LiveState>): Action {
        audioChatApi.fetchJoinChatWaitQueueMsg(roomId = reqParams.roomId, isAnonymity = reqParams.anonymityStatus, rtcType = reqParams.rtcType, callback = object : OnDataLoaded<Result<LiveAudioChatOptResult>> {
            override fun onDataLoaded(data: Result<LiveAudioChatOptResult>) {
                if (data is Result.Success) {
                    store.dispatch(LiveAudioChatModelAction.LiveAudioChatJoinQueueSuccess(data.data))
                } else if (data is Result.Error) {
                    store.dispatch(LiveAudioChatModelAction.LiveAudioChatJoinQueueFail)
                }
            }
        })
        return Consumer
    }

    /**
     * Works the same way as joining, but calls the pay-to-accelerate endpoint and maps the result
     * to the accelerate pay actions.
     */
    private fun fetchPayAccelerateAudioChat(reqParams: LiveAudioChatParams.FetchAudioChatPay, store: Store<LiveState>): Action {
        audioChatApi.fetchPayAccelerateAudioChat(roomId = reqParams.roomId, isAnonymity = reqParams.anonymityStatus, rtcType = reqParams.rtcType, callback = object : OnDataLoaded<Result<LiveAudioChatPayResult>> {
            override fun onDataLoaded(data: Result<LiveAudioChatPayResult>) {
                if (data is Result.Success) {
                    store.dispatch(LiveAudioChatModelAction.LiveAccelerateAudioChatPaySuccess(data.data))
                } else if (data is Result.Error) {
                    store.dispatch(LiveAudioChatModelAction.LiveAccelerateAudioChatPayFail)
                }
            }
        })
        return Consumer
    }

    /**
     * Makes one refund call with two ways of reporting success, chosen by the request's
     * isFromConsultList flag.
     */
    private fun fetchPayAccelerateAudioChatApplyRefund(reqParams: LiveAudioChatParams.FetchAccelerateAudioChatApplyRefund, store: Store<LiveState>): Action {
        audioChatApi.fetchPayAccelerateAudioChatApplyRefund(roomId = reqParams.roomId, payOrderId = reqParams.payOrderId, callback = object : OnDataLoaded<Result<LiveAudioChatPayResult>> {
            override fun onDataLoaded(data: Result<LiveAudioChatPayResult>) {
                if (data is Result.Success) {
                    if (reqParams.isFromConsultList) {
                        // Refunds started from the consult list report per order, judged by the error number
                        data.data?.let {
                            // Worked cases: errorNo 0 dispatches the consult-list success for this
                            // payOrderId, errorNo 5 or null dispatches the consult-list failure,
                            // and a null payload dispatches nothing at all. The order id comes
                            // from the request, not from the response.
                            if (it.errorNo != null && it.errorNo == 0) {
                                store.dispatch(LiveAudioChatModelAction.LiveConsultListRefundSuccess(reqParams.payOrderId))
                            } else {
                                store.dispatch(LiveAudioChatModelAction.LiveConsultListRefundFail(reqParams.payOrderId))
                            }
                        }
                    } else {
                        store.dispatch(LiveAudioChatModelAction.LiveAccelerateAudioChatApplyRefundSuccess(data.data))
                    }
                } else if (data is Result.Error) {
                    // An Error dispatches the generic refund failure even for consult-list
                    // requests, so the consult list gets no per-order failure in that case.
                    store.dispatch(LiveAudioChatModelAction.LiveAccelerateAudioChatApplyRefundFail)
                }
            }
        })
        return Consumer
    }

    /**
     * No callback is passed and no action is dispatched, so the store learns nothing about whether
     * muting worked.
     */
    private fun audioChatMute(reqParams: LiveAudioChatParams.AudioChatMute): Action {
        audioChatApi.audioChatMute(reqParams.roomId, reqParams.isMute)
        return Consumer
    }

    /**
     * Both outcomes forward the two request flags, each one false when null. For example,
     * isQuitByUser = null and isQuitRoom = true are reported as (false, true).
     */
    private fun fetchQuitAudioChatListMsg(reqParams: LiveAudioChatParams.FetchQuitAudioChatQueue, store: Store<LiveState>): Action {
        audioChatApi.fetchQuitChatWaitQueueMsg(roomId = reqParams.roomId, callback = object : OnDataLoaded<Result<LiveAudioChatOptResult>> {
            override fun onDataLoaded(data: Result<LiveAudioChatOptResult>) {
                if (data is Result.Success) {
                    store.dispatch(
                        LiveAudioChatModelAction.LiveAudioChatQuitQueueSuccess(data.data,
                            reqParams.isQuitByUser ?: false,
                            reqParams.isQuitRoom ?: false)
                    )
                } else if (data is Result.Error) {
                    store.dispatch(
                        LiveAudioChatModelAction.LiveAudioChatQuitQueueFail(reqParams.isQuitByUser
                            ?: false, reqParams.isQuitRoom ?: false)
                    )
                }
            }
        })
        return Consumer
    }

    /**
     * Only a Success is reported, as a token-generated action; an Error is dropped with no failure
     * action.
     */
    private fun fetchRequestToken(reqParams: LiveChatRequestTokenParams, store: Store<LiveState>): Action {
        audioChatApi.fetchRequestToken(appid = reqParams.appid, imuk = reqParams.imuk, callback = object : OnDataLoaded<Result<LiveChatServiceOptResult>> {
            override fun onDataLoaded(data: Result<LiveChatServiceOptResult>) {
                if (data is Result.Success) {
                    store.dispatch(
                        LiveChatServiceAction.GenTokenSuccess(data.data)
                    )
                }
            }
        })
        return Consumer
    }

    /**
     * The extra payment fields travel beside reqParams. isConsult becomes an empty string when
     * null, while payModel, payEnter and couponId are passed on as they are, null included.
     */
    private fun payAudioChat(reqParams: LiveAudioChatParams.AudioChatPay, store: Store<LiveState>,
                             payModel: String?, payEnter: String?, isConsult: String?,couponId:String?): Action {
        audioChatApi.payAudioChat(roomId = reqParams.roomId, isAnonymity = reqParams.anonymityStatus,
            rtcType = reqParams.rtcType, callback = object : OnDataLoaded<Result<LiveAudioChatOptResult>> {
                override fun onDataLoaded(data: Result<LiveAudioChatOptResult>) {
                    if (data is Result.Success) {
                        // On success the join-queue success is dispatched first and the pay
                        // success second, both with the same payload, so anything watching the
                        // store sees the queue join before the payment success.
                        store.dispatch(LiveAudioChatModelAction.LiveAudioChatJoinQueueSuccess(data.data))
                        store.dispatch(LiveAudioChatModelAction.AudioChatPaySuccess(data.data))
                    } else if (data is Result.Error) {
                        // A failed payment dispatches only the pay failure; no join-queue failure
                        // is sent.
                        store.dispatch(LiveAudioChatModelAction.AudioChatPayFail)
                    }
                }
            },payModel = payModel, payEnter = payEnter, isConsult = isConsult.orEmpty(),coupon_id = couponId)
        return Consumer
    }

    /**
     * Uses the same repository refund call as the accelerate refund handler, but reports through
     * the pay-refund actions and has no consult-list branch.
     */
    private fun payAudioChatRefund(reqParams: LiveAudioChatParams.AudioChatRefund, store: Store<LiveState>): Action {
        audioChatApi.fetchPayAccelerateAudioChatApplyRefund(roomId = reqParams.roomId, payOrderId = reqParams.payOrderId, callback = object : OnDataLoaded<Result<LiveAudioChatPayResult>> {
            override fun onDataLoaded(data: Result<LiveAudioChatPayResult>) {
                if (data is Result.Success) {
                    store.dispatch(LiveAudioChatModelAction.PayAudioChatRefundSuccess(data.data))
                } else if (data is Result.Error) {
                    store.dispatch(LiveAudioChatModelAction.PayAudioChatRefundFail)
                }
            }
        })
        return Consumer
    }

    /**
     * Both outcomes echo the request's orderId and action rather than anything from the response,
     * so each result action names the report it belongs to.
     */
    private fun fetchLianmaiMediaReport(reqParams: LiveChatMediaReportParams, store: Store<LiveState>): Action {
        audioChatApi.fetchMediaReport(liveRoomId = reqParams.liveRoomId, orderId = reqParams.orderId, action = reqParams.action, streamErrorRate = reqParams.streamErrorRate, source = reqParams.source, callback = object : OnDataLoaded<Result<LiveMediaReportResult>> {
            override fun onDataLoaded(data: Result<LiveMediaReportResult>) {
                if (data is Result.Success) {
                    store.dispatch(LiveChatServiceAction.MediaReportSuccess(reqParams.orderId, reqParams.action))
                } else if (data is Result.Error) {
                    store.dispatch(LiveChatServiceAction.MediaReportFail(reqParams.orderId, reqParams.action))
                }
            }
        })
        return Consumer
    }

    /**
     * Handles only LiveAction.RequestAction. The when returns the handler's Consumer for a known
     * params type, or the next middleware's result otherwise.
     */
    override fun apply(store: Store<LiveState>, action: Action, next: Next<LiveState>): Action {
        if (action is LiveAction.RequestAction) {
            return when (val reqParams = action.params) {
                is LiveAudioChatParams.FetchAudioChatListInfo -> {
                    // loadYYRtc(false) runs only before list, join, accelerate-pay and pay
                    // requests, and always before the repository call starts. Refund, quit, mute,
                    // token and media-report requests skip it.
                    LiveUtils.loadYYRtc(false)
                    fetchAudioChatListInfoMsg(reqParams, store)
                }
                is LiveAudioChatParams.FetchJoinAudioChatQueue -> {
                    LiveUtils.loadYYRtc(false)
                    fetchJoinAudioChatListMsg(reqParams, store)
                }
                is LiveAudioChatParams.FetchAudioChatPay -> {
                    LiveUtils.loadYYRtc(false)
                    fetchPayAccelerateAudioChat(reqParams, store)
                }
                is LiveAudioChatParams.FetchAccelerateAudioChatApplyRefund -> fetchPayAccelerateAudioChatApplyRefund(reqParams, store)
                is LiveAudioChatParams.AudioChatPay -> {
                    LiveUtils.loadYYRtc(false)
                    // The payment fields are read from reqParams here and passed as separate
                    // arguments, even though payAudioChat also receives reqParams itself.
                    payAudioChat(reqParams, store,payModel = reqParams.payModel, payEnter = reqParams.payEnter, isConsult = reqParams.isConsult, couponId = reqParams.coupon_id)
                }
                is LiveAudioChatParams.AudioChatRefund -> payAudioChatRefund(reqParams, store)
                is LiveAudioChatParams.FetchQuitAudioChatQueue -> fetchQuitAudioChatListMsg(reqParams, store)
                is LiveAudioChatParams.AudioChatMute -> audioChatMute(reqParams)
                is LiveChatRequestTokenParams -> fetchRequestToken(reqParams, store)
                is LiveChatMediaReportParams -> fetchLianmaiMediaReport(reqParams, store)
                else -> {
                    // Params of an unknown type are passed along untouched, so later middleware
                    // can still handle the request.
                    next.next(store, action)
                }
            }
        }
        // Reached only for actions that are not requests, which pass through this middleware
        // without any effect.
        return next.next(store, action)
    }
}
