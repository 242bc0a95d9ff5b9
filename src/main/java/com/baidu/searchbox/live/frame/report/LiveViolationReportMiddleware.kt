/*
 * Intercepts request actions whose params describe a violation report, starts the matching
 * repository call, and turns its callbacks into success or failure actions dispatched back to the
 * same store. Any other action, including a request action with other params, passes on to the
 * next middleware unchanged. A handled action is flagged as processed, so if that same action
 * object arrives again it is swallowed without a second request. Results come back as new actions,
 * not through the return value of apply.
 */
package com.baidu.searchbox.live.frame.report

import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.Consumer
import com.baidu.live.arch.frame.Middleware
import com.baidu.live.arch.frame.Next
import com.baidu.live.arch.frame.Store
import com.baidu.searchbox.live.data.LiveViolationReportRepository
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.report.LiveViolationReportAction.FetchViolationReportTypeListFailure
import com.baidu.searchbox.live.frame.report.LiveViolationReportAction.FetchViolationReportTypeListSuccess
import com.baidu.searchbox.live.frame.report.LiveViolationReportAction.RequestReportRoomViolationFailure
import com.baidu.searchbox.live.frame.report.LiveViolationReportAction.RequestReportRoomViolationSuccess
import com.baidu.searchbox.live.frame.report.LiveViolationReportAction.RequestReportUserViolationFailure
import com.baidu.searchbox.live.frame.report.LiveViolationReportAction.RequestReportUserViolationSuccess
import com.baidu.searchbox.live.frame.report.LiveViolationReportParams.FetchViolationReportTypeList
import com.baidu.searchbox.live.frame.report.LiveViolationReportParams.RequestReportRoomViolation
import com.baidu.searchbox.live.frame.report.LiveViolationReportParams.RequestReportUserViolation

class LiveViolationReportMiddleware : Middleware<LiveState> {
    /**
     * Built on the first report request and reused for every later one.
     */
    private val violationReportApi: LiveViolationReportRepository by lazy {
        LiveViolationReportRepository()
    }

    private fun fetchViolationReportTypeList(
        params: FetchViolationReportTypeList,
        store: Store<LiveState>
    ) {
        // Maps each entry of the response data to a reason holding its type and value, in the same
        // order. An empty response still dispatches success, with an empty list. The capacity of
        // 10 is only a starting size, and the list grows past it.
        violationReportApi.fetchViolationReportTypeList(params = params, onSuccess = {
            val data = it.data
            val tmpList = ArrayList<LiveViolationReportReason>(10)
            data.forEach {
                tmpList.add(LiveViolationReportReason(it.type, it.value))
            }
            store.dispatch(FetchViolationReportTypeListSuccess(tmpList))
        }, onFailure = { e, code ->
            store.dispatch(FetchViolationReportTypeListFailure(e, code))
        })
    }

    private fun requestReportRoomViolation(
        params: RequestReportRoomViolation,
        store: Store<LiveState>
    ) {
        // Success carries no payload. Failure passes on the error and code exactly as the
        // repository reports them.
        violationReportApi.requestReportRoomViolation(
            params = params,
            onSuccess = {
                store.dispatch(RequestReportRoomViolationSuccess())
            },
            onFailure = { e, code ->
                store.dispatch(RequestReportRoomViolationFailure(e, code))
            })
    }

    private fun requestReportUserViolation(
        params: RequestReportUserViolation,
        store: Store<LiveState>
    ) {
        // Unlike the room report, success echoes the origin from the request params, so the
        // listener gets it back with the result.
        violationReportApi.requestReportUserViolation(
            params = params,
            onSuccess = {
                store.dispatch(RequestReportUserViolationSuccess(params.origin))
            },
            onFailure = { e, code ->
                store.dispatch(RequestReportUserViolationFailure(e, code))
            })
    }

    override fun apply(store: Store<LiveState>, action: Action, next: Next<LiveState>): Action {
        when (action) {
            is LiveAction.RequestAction -> {
                // The flag is set only below, after a request has been started. This check stops
                // an action that is dispatched again from triggering a duplicate call.
                if (action.processed) {
                    //Eaten
                    return Consumer
                }
                when (val params = action.params) {
                    is FetchViolationReportTypeList -> {
                        fetchViolationReportTypeList(params, store)
                        // Returning Consumer ends the chain here, so later middleware never see
                        // this action.
                        action.processed = true
                        return Consumer
                    }
                    is RequestReportUserViolation -> {
                        requestReportUserViolation(params, store)
                        action.processed = true
                        return Consumer
                    }
                    is RequestReportRoomViolation -> {
                        requestReportRoomViolation(params, store)
                        action.processed = true
                        return Consumer
                    }
                    else -> return next.next(store, action)
                }
            }

            else -> return next.next(store, action)
        }
    }
}
