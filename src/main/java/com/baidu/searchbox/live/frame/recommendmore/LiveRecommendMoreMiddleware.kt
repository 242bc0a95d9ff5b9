/*
 * Handles request actions whose params ask for recommend-more data. It starts the matching
 * repository call and returns Consumer at once, then dispatches a success or error action when the
 * callback fires. Other actions, and request actions with other params, go to next unchanged. One
 * lazily created repository serves both fetches.
 */
package com.baidu.searchbox.live.frame.recommendmore

import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.Consumer
import com.baidu.live.arch.frame.Middleware
import com.baidu.live.arch.frame.Next
import com.baidu.live.arch.frame.Store
import com.baidu.searchbox.live.data.LiveRecommendMoreRepository
import com.baidu.searchbox.live.data.OnDataLoaded
import com.baidu.searchbox.live.data.Result
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.list.LiveListState
import com.baidu.searchbox.live.model.LiveRecommendFollowRoomInfoModel
import com.baidu.searchbox.live.model.LiveRecommendMoreListModel

class LiveRecommendMoreMiddleware : Middleware<LiveListState> {

    /**
     * Built on first access, so the repository is only created once a fetch actually runs.
     */
    private val recommendMoreApi: LiveRecommendMoreRepository by lazy {
        LiveRecommendMoreRepository()
    }

    private fun fetchRecommendFollowRoomInfo(params: LiveRecommendMoreParams.FetchRecommendFollowRoomInfo,
                                             store: Store<LiveListState>)
            : Action {
        // Success dispatches its model and Error dispatches the detail-less error object; a result
        // that is neither dispatches nothing.
        recommendMoreApi.fetchRecommendFollowRoomInfo(params.roomId, object : OnDataLoaded<Result<LiveRecommendFollowRoomInfoModel>> {
            override fun onDataLoaded(data: Result<LiveRecommendFollowRoomInfoModel>) {
                if (data is Result.Success) {
                    store.dispatch(
                        LiveRecommendMoreAction.RecommendFollowRoomInfoResultSuccess(data.data)
                    )
                } else if (data is Result.Error) {
                    store.dispatch(LiveRecommendMoreAction.RecommendFollowRoomInfoResultError)
                }
            }
        })
        // Returned before the data arrives, so the request action never reaches the rest of the
        // chain.
        return Consumer
    }

    private fun fetchRecommendMoreListInfo(params: LiveRecommendMoreParams.FetchRecommendMoreListInfo,
                                            store: Store<LiveListState>)
            : Action {
        // Arguments go in the order roomid, pageSession, ext, source; roomid and pageSession may
        // be null.
        recommendMoreApi.fetchRecommendMoreListInfo(params.roomid,params.pageSession,params.ext, params.source, object : OnDataLoaded<Result<LiveRecommendMoreListModel>> {
            override fun onDataLoaded(data: Result<LiveRecommendMoreListModel>) {
                if (data is Result.Success) {
                    store.dispatch(
                        LiveRecommendMoreAction.RecommendMoreListResultSuccess(data.data)
                    )
                } else if (data is Result.Error) {
                    store.dispatch(LiveRecommendMoreAction.RecommendMoreListResultError)
                }
            }
        })
        return Consumer
    }

    override fun apply(store: Store<LiveListState>, action: Action, next: Next<LiveListState>): Action {
        // Routing depends only on the params type; a RequestAction with other params continues
        // down the chain.
        return if (action is LiveAction.RequestAction) {
            val params = action.params
            if (params is LiveRecommendMoreParams.FetchRecommendMoreListInfo) {
                fetchRecommendMoreListInfo(params, store)
            } else if (params is LiveRecommendMoreParams.FetchRecommendFollowRoomInfo) {
                fetchRecommendFollowRoomInfo(params, store)
            } else {
                next.next(store, action)
            }
        } else {
            next.next(store, action)
        }
    }
}
