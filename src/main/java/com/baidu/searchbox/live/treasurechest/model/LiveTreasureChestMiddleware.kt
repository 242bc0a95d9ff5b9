/*
 * Intercepts request actions that carry treasure-chest parameters, starts the matching repository
 * call, and later dispatches a success or error action back into the same store when the callback
 * fires. Status fetches and chest openings both end the original action by returning Consumer.
 * Every other action is passed on through next, including request actions with other parameters.
 * One lazily built repository is held per middleware, so its in-flight flags are shared across all
 * requests this middleware handles.
 */
package com.baidu.searchbox.live.treasurechest.model

import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.Consumer
import com.baidu.live.arch.frame.Middleware
import com.baidu.live.arch.frame.Next
import com.baidu.live.arch.frame.Store
import com.baidu.searchbox.live.data.OnDataLoaded
import com.baidu.searchbox.live.data.Result
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.treasurechest.LiveTreasureChestAction
import com.baidu.searchbox.live.treasurechest.data.LiveTreasureChestModel
import com.baidu.searchbox.live.treasurechest.data.LiveTreasureChestParams

class LiveTreasureChestMiddleware : Middleware<LiveState> {
    /**
     * Created on first use, and kept as one instance so that its in-flight flags cover every
     * request routed through this middleware.
     */
    private val treasureChestApi: LiveTreasureChestRepository by lazy {
        LiveTreasureChestRepository()
    }

    /**
     * Starts the status request and returns at once. The result arrives later through the
     * callback, which forwards params.isReset together with the loaded model.
     */
    private fun fetchTreasureChestStatus(params: LiveTreasureChestParams.FetchTreasureChestStatusParams, store: Store<LiveState>): Action {
        treasureChestApi.fetchTreasureChestStatus(params, object : OnDataLoaded<Result<LiveTreasureChestModel>> {
            override fun onDataLoaded(data: Result<LiveTreasureChestModel>) {
                when (data) {
                    is Result.Success ->
                        store.dispatch(LiveTreasureChestAction.TreasureChestStatusResultSuccess(params.isReset, data.data))
                    is Result.Error ->
                        store.dispatch(LiveTreasureChestAction.TreasureChestStatusResultError)
                }
            }
        })
        // Returning Consumer instead of calling next keeps the request action from reaching later
        // middleware.
        return Consumer
    }


    private fun openTreasureChest(params: LiveTreasureChestParams.OpenTreasureChestParams, store: Store<LiveState>): Action {
        treasureChestApi.openTreasureChest(params, object : OnDataLoaded<Result<Int>> {
            override fun onDataLoaded(data: Result<Int>) {
                // Transport or parse failures arrive as Result.Error and are reported as
                // OpenTreasureChestError with code -1.
                when (data) {
                    is Result.Success ->
                        if(data.data == 0){
                            // A success result holds the server errno, and only 0 means the chest
                            // opened.
                            store.dispatch(LiveTreasureChestAction.OpenTreasureChestSuccess(true, params.rewardLevel))
                        }else{
                            // A nonzero errno, for example 5, is passed on as the error code along
                            // with the requested reward level.
                            store.dispatch(LiveTreasureChestAction.OpenTreasureChestError(data.data, params.rewardLevel))
                        }
                    is Result.Error ->
                        store.dispatch(LiveTreasureChestAction.OpenTreasureChestError(-1, params.rewardLevel))
                }
            }
        })
        return Consumer
    }


    /**
     * Only RequestAction is inspected, and the type of its params decides the route.
     */
    override fun apply(store: Store<LiveState>, action: Action, next: Next<LiveState>): Action {
        return when (action) {
            is LiveAction.RequestAction -> {
                when (val params = action.params) {
                    is LiveTreasureChestParams.FetchTreasureChestStatusParams -> {
                        fetchTreasureChestStatus(params, store)
                    }
                    is LiveTreasureChestParams.OpenTreasureChestParams -> {
                        openTreasureChest(params, store)
                    }
                    else -> next.next(store, action)
                }

            }
            else -> next.next(store, action)
        }
    }
}
