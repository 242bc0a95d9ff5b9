/*
 * Intercepts store actions and turns vote request params into repository calls. A RequestAction
 * whose params are FetchVoteListInfo or RequestVoteInfo goes to the matching helper; every other
 * action passes to next unchanged. Each repository callback dispatches a VoteListAction back into
 * the same store, so results arrive later as new actions rather than as the return value of apply.
 */
package com.baidu.searchbox.live.frame.vote

import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.Consumer
import com.baidu.live.arch.frame.Middleware
import com.baidu.live.arch.frame.Next
import com.baidu.live.arch.frame.Store
import com.baidu.searchbox.live.data.LiveVoteListRepository
import com.baidu.searchbox.live.data.OnDataLoaded
import com.baidu.searchbox.live.data.Result
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.model.LiveVoteListModel

class LiveVoteListMiddleware : Middleware<LiveState> {

    /**
     * Created on the first handled request, then reused for every later call.
     */
    private val voteListApi: LiveVoteListRepository by lazy { LiveVoteListRepository() }

    override fun apply(store: Store<LiveState>, action: Action, next: Next<LiveState>): Action {
        return if (action is LiveAction.RequestAction) {
            // Both vote branches yield Consumer instead of calling next, so a handled request is
            // not passed further down the chain.
            when (action.params) {
                is VoteListParams.FetchVoteListInfo -> return fetchVoteListInfo(action.params, store)
                is VoteListParams.RequestVoteInfo -> requestVoteInfo(action.params, store)
                else -> return next.next(store, action)
            }
        } else {
            return next.next(store, action)
        }
    }

    private fun fetchVoteListInfo(params: VoteListParams.FetchVoteListInfo,
                                   store: Store<LiveState>): Action {
        voteListApi.fetchVoteListInfo(params.id, params.source, object : OnDataLoaded<Result<LiveVoteListModel>> {
            override fun onDataLoaded(data: Result<LiveVoteListModel>) {
                // Success carries the loaded model into the store; a Result that is neither
                // Success nor Error dispatches nothing.
                when (data) {
                    is Result.Success ->
                        store.dispatch(VoteListAction.VoteListResultSuccess(data.data))
                    is Result.Error ->
                        store.dispatch(VoteListAction.VoteListResultError)
                    else -> {
                    }
                }
            }
        })
        // Returned at once, before the callback runs; the outcome comes later through
        // store.dispatch.
        return Consumer
    }

    private fun requestVoteInfo(params: VoteListParams.RequestVoteInfo,
                                 store: Store<LiveState>): Action {
        voteListApi.requestVoteInfo(params.id, params.source,
                params.voteId, params.optionId,
                object : OnDataLoaded<Result<Boolean>> {
                    override fun onDataLoaded(data: Result<Boolean>) {
                        // The vote outcome becomes a Boolean: true on Success, false on Error,
                        // nothing for any other result.
                        when (data) {
                            is Result.Success ->
                                store.dispatch(VoteListAction.VoteResult(true))
                            is Result.Error ->
                                store.dispatch(VoteListAction.VoteResult(false))
                            else -> {
                            }
                        }
                    }
                })
        return Consumer
    }
}
