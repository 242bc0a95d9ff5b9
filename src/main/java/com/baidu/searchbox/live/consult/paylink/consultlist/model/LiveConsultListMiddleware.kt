/*
 * Handles store actions that ask for consult-list data by starting the matching repository call
 * and returning Consumer at once, so these requests are not passed down the middleware chain. The
 * results come back later through OnDataLoaded callbacks, which dispatch new success or error
 * actions to the same store. Any other action, including a RequestAction whose params this class
 * does not recognise, goes on through next. All three request kinds share one repository instance.
 */
package com.baidu.searchbox.live.consult.paylink.consultlist.model

import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.Consumer
import com.baidu.live.arch.frame.Middleware
import com.baidu.live.arch.frame.Next
import com.baidu.live.arch.frame.Store
import com.baidu.searchbox.live.consult.paylink.ConsultAction.AskConsultCancelError
import com.baidu.searchbox.live.consult.paylink.ConsultAction.AskConsultCancelSuccess
import com.baidu.searchbox.live.consult.paylink.ConsultAction.ConsultListResultError
import com.baidu.searchbox.live.consult.paylink.ConsultAction.ConsultListResultSuccess
import com.baidu.searchbox.live.consult.paylink.ConsultAction.ExclusiveConsultListResultSuccess
import com.baidu.searchbox.live.consult.paylink.consultlist.model.LiveConsultListParams.AskCancelConsultParams
import com.baidu.searchbox.live.consult.paylink.consultlist.model.LiveConsultListParams.ConsultListParams
import com.baidu.searchbox.live.consult.paylink.consultlist.model.LiveConsultListParams.ExculsiveConsultListParams
import com.baidu.searchbox.live.data.OnDataLoaded
import com.baidu.searchbox.live.data.Result
import com.baidu.searchbox.live.frame.LiveAction.RequestAction
import com.baidu.searchbox.live.frame.LiveState

class LiveConsultListMiddleware : Middleware<LiveState> {
    /**
     * The repository is created lazily, so it is only built when the first matching request
     * arrives.
     */
    private val consultListApi: LiveConsultListRepository by lazy {
        LiveConsultListRepository()
    }

    private fun fetchConsultListInfo(params: ConsultListParams, store: Store<LiveState>): Action {
        // The success action carries params.source back, so a reducer can tell which caller asked
        // for the list. The error action keeps the same source.
        consultListApi.fetchConsultListInfo(params, object : OnDataLoaded<Result<LiveConsultListResp>> {
            override fun onDataLoaded(data: Result<LiveConsultListResp>) {
                if (data is Result.Success) {
                    store.dispatch(
                        ConsultListResultSuccess(
                            data.data,
                            params.source
                        )
                    )
                } else if (data is Result.Error) {
                    store.dispatch(ConsultListResultError(params.source))
                }
            }
        })

        // Consumer is returned before the network result exists, so the request action stops here
        // and the result arrives later as a separate dispatch.
        return Consumer
    }

    private fun sendAskCancelConsultInfo(
        params: AskCancelConsultParams,
        store: Store<LiveState>
    ): Action {
        consultListApi.sendAskCancelConsultInfo(params, object : OnDataLoaded<Result<Int>> {
            override fun onDataLoaded(data: Result<Int>) {
                if (data is Result.Success) {
                    // The ids in the success action come from the request params. The Int payload
                    // of the result is not used.
                    store.dispatch(
                        AskConsultCancelSuccess(
                            params.roomId,
                            params.order_id,
                            params.ask_id
                        )
                    )
                } else if (data is Result.Error) {
                    // AskConsultCancelError carries no ids, so a failed cancel cannot be matched
                    // to a particular ask.
                    store.dispatch(AskConsultCancelError)
                }
            }

        })

        return Consumer
    }

    private fun sendExclusiveConsultInfo(
        params: ExculsiveConsultListParams,
        store: Store<LiveState>
    ): Action {

        consultListApi.fetchExclusiveConsultListInfo(params, object : OnDataLoaded<Result<LiveExclusiveConsultListResp>> {
            override fun onDataLoaded(data: Result<LiveExclusiveConsultListResp>) {
                if (data is Result.Success) {
                    // Only the response body is forwarded. The roomId and tag from params are not
                    // attached to the action.
                    store.dispatch(ExclusiveConsultListResultSuccess(
                        data.data
                    ))
                } else if (data is Result.Error) {
                    // Reuses the ordinary list error action with no source, so a reducer cannot
                    // tell which list request failed.
                    store.dispatch(ConsultListResultError(""))
                }
            }

        })
        return Consumer
    }

    /**
     * Chooses a branch by the runtime type of RequestAction.params. ChatCancelConsultParams has no
     * branch here, so it falls to else and is passed on unchanged.
     */
    override fun apply(store: Store<LiveState>, action: Action, next: Next<LiveState>): Action {
        if (action is RequestAction) {
            val params = action.params
            when (params) {
                is ConsultListParams -> {
                    return fetchConsultListInfo(params, store)
                }
                is AskCancelConsultParams -> {
                    return sendAskCancelConsultInfo(params, store)
                }
                is ExculsiveConsultListParams -> {
                    return sendExclusiveConsultInfo(params, store)
                }
                else -> {
                    return next.next(store, action)
                }
            }
        }
        // An action that is not a request goes straight to the next middleware.
        return next.next(store, action)
    }
}
