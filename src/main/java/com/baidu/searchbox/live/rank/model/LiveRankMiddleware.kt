/*
 * Turns live-room actions into rank-list requests and room jumps inside a store middleware chain.
 * Each of four rank request types starts a repository call whose callback dispatches a success or
 * error action back to the same store. A rank item click is logged and then re-dispatched as a
 * jump to another live room. Each handled case returns Consumer without calling next, so only
 * unmatched actions continue down the chain. All fetch paths share one repository instance.
 */
package com.baidu.searchbox.live.rank.model

import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.Consumer
import com.baidu.live.arch.frame.Middleware
import com.baidu.live.arch.frame.Next
import com.baidu.live.arch.frame.Store
import com.baidu.searchbox.live.data.OnDataLoaded
import com.baidu.searchbox.live.data.Result
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.rank.LiveRankAction
import com.baidu.searchbox.live.rank.data.LiveOnlineRankListModel
import com.baidu.searchbox.live.rank.data.LiveRankListModel
import com.baidu.searchbox.live.rank.data.LiveRankParams
import com.baidu.searchbox.live.rank.data.LiveShopRankListModel
import com.baidu.searchbox.live.ubc.MediaLivePluginLogger

class LiveRankMiddleware : Middleware<LiveState> {
    /**
     * Created on the first fetch and then reused by every later request from this middleware.
     */
    private val rankApi: LiveRankListRepository by lazy {
        LiveRankListRepository()
    }

    override fun apply(store: Store<LiveState>, action: Action, next: Next<LiveState>): Action =
        when (action) {
            is LiveAction.RequestAction -> {
                // The action is matched on its params subtype. Request actions with any other
                // params go to next unchanged, so other middlewares can still handle them.
                when (action.params) {
                    is LiveRankParams.FetchRankListInfoParams -> {
                        fetchRankListInfo(action.params, store)
                    }
                    is LiveRankParams.FetchShopRankListInfoParams -> {
                        fetchShopRankListInfo(action.params, store)
                    }
                    is LiveRankParams.FetchConsultRankListInfoParams -> {
                        fetchConsultRankListInfo(action.params, store)
                    }
                    is LiveRankParams.FetchOnlineRankListInfoParams -> {
                        fetchOnlineRankListInfo(action.params, store)
                    }
                    else -> {
                        next.next(store, action)
                    }
                }
            }
            is LiveAction.LiveRankAction.LiveRankItemClick -> {
                // Logged before the jump action is built, using the raw room id even when it is
                // null.
                MediaLivePluginLogger.getInstance().startLaunchInfoSigleLine(action.roomId, "midWar")
                // A null roomId becomes an empty string. For example, a click with roomId null
                // gives ClickJumpNewLiveRoom("", "", "", "collection", clickTime, clickFrom).
                val clickJumpNewLiveRoom = LiveAction.ClickJumpNewLiveRoom(action.roomId ?: "", "", "", "collection", action.clickTime, action.clickFrom)
                store.dispatch(clickJumpNewLiveRoom)
                // Returned after the jump is dispatched, so the click action itself stops here.
                Consumer
            }
            else -> next.next(store, action)
        }

    private fun fetchConsultRankListInfo(params: LiveRankParams.FetchConsultRankListInfoParams
                                         , store: Store<LiveState>): Action {
            // Consult ranks reuse the shop rank model type. Only the dispatched action tells a
            // consult result apart from a shop result.
            rankApi.fetchConsultRankListInfo(params, object : OnDataLoaded<Result<LiveShopRankListModel>> {
                override fun onDataLoaded(data: Result<LiveShopRankListModel>) {
                    when (data) {
                        is Result.Success -> {
                            store.dispatch(LiveRankAction.LiveConsultRankListResultSuccess(data.data))
                        }
                        is Result.Error -> {
                            store.dispatch(LiveRankAction.LiveConsultRankListResultError)
                        }
                    }
                }
            })
            // Results reach the store only through the actions dispatched in the callback, never
            // through this return value.
            return Consumer
    }

    private fun fetchOnlineRankListInfo(params: LiveRankParams.FetchOnlineRankListInfoParams
                                        , store: Store<LiveState>): Action {
            // Both outcomes dispatch an action, so listeners get either the online list or an
            // error signal, never silence.
            rankApi.fetchOnlineRankListInfo(params, object : OnDataLoaded<Result<LiveOnlineRankListModel>> {
                override fun onDataLoaded(data: Result<LiveOnlineRankListModel>) {
                    when (data) {
                        is Result.Success -> {
                            store.dispatch(LiveRankAction.LiveOnlineRankListResultSuccess(data.data))
                        }
                        is Result.Error -> {
                            store.dispatch(LiveRankAction.LiveOnlineRankListResultError)
                        }
                    }
                }
            })
            return Consumer
    }

    private fun fetchRankListInfo(params: LiveRankParams.FetchRankListInfoParams
                                  , store: Store<LiveState>): Action {
            // The callback captures params, so the same request's type and scope are available
            // when the result arrives.
            rankApi.fetchRankListInfo(params, object : OnDataLoaded<Result<LiveRankListModel>> {
                override fun onDataLoaded(data: Result<LiveRankListModel>) {
                    when (data) {
                        is Result.Success -> {
                            // Success and error both carry type and scope, so the result can be
                            // matched to the list that was requested when several are loading.
                            store.dispatch(LiveRankAction.LiveRankListResultSuccess(params.type, params.scope, data.data))
                        }
                        is Result.Error -> {
                            store.dispatch(LiveRankAction.LiveRankListResultError(params.type, params.scope))
                        }
                    }
                }
            })
            return Consumer
    }

    private fun fetchShopRankListInfo(params: LiveRankParams.FetchShopRankListInfoParams
                                      , store: Store<LiveState>): Action {
            // Same pattern as the consult fetch, but it dispatches the shop-specific success and
            // error actions.
            rankApi.fetchShopRankListInfo(params, object : OnDataLoaded<Result<LiveShopRankListModel>> {
                override fun onDataLoaded(data: Result<LiveShopRankListModel>) {
                    when (data) {
                        is Result.Success -> {
                            store.dispatch(LiveRankAction.LiveShopRankListResultSuccess(data.data))
                        }
                        is Result.Error -> {
                            store.dispatch(LiveRankAction.LiveShopRankListResultError)
                        }
                    }
                }
            })
            // Returns Consumer, so the shop request action is not passed to next.
            return Consumer
    }
}
