/*
 * Intercepts store actions and turns a YY money change request into an asynchronous fetch whose
 * outcome is fed back into the same store. apply sends a RequestAction carrying MoneyChangeParams
 * to changeYYMoney and hands every other action to the next middleware. changeYYMoney starts the
 * request through the repository and returns Consumer at once, so the request action goes no
 * further down the chain. When data arrives, a success or error action tagged with the request's
 * source is dispatched.
 */
package com.baidu.searchbox.live.yy.model

import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.Consumer
import com.baidu.live.arch.frame.Middleware
import com.baidu.live.arch.frame.Next
import com.baidu.live.arch.frame.Store
import com.baidu.searchbox.live.data.OnDataLoaded
import com.baidu.searchbox.live.data.Result
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.yy.LiveYYMoneyChangeAction
import com.baidu.searchbox.live.yy.LiveYYMoneyChangeParams

/**
 * 获取YY比例数据源中间件
 */
class LiveYYChangeMiddleware : Middleware<LiveState> {

    /**
     * Created on the first request and kept for the middleware's lifetime, so its in-progress flag
     * is shared by every request this middleware handles. A request made while another is pending
     * is dropped, and nothing is dispatched for it.
     */
    private val yyChangeApi by lazy {
        LiveYYChangeRepository()
    }

    private fun changeYYMoney(params: LiveYYMoneyChangeParams.MoneyChangeParams, store: Store<LiveState>): Action {
        yyChangeApi.yyChangeInfo(params, object : OnDataLoaded<Result<LiveYYChangeModel>> {
            override fun onDataLoaded(data: Result<LiveYYChangeModel>) {
                if (data is Result.Success) {
                    store.dispatch(LiveYYMoneyChangeAction.YYMoneyChangeResultSuccess(params.source, data.data))
                } else if (data is Result.Error) {
                    store.dispatch(LiveYYMoneyChangeAction.YYMoneyChangeResultError(params.source))
                }
            }
        })
        return Consumer
    }

    override fun apply(store: Store<LiveState>, action: Action, next: Next<LiveState>): Action {
        val nextAction = when (action) {
            is LiveAction.RequestAction -> {
                when (action.params) {
                    is LiveYYMoneyChangeParams.MoneyChangeParams -> {
                        changeYYMoney(action.params, store)
                    }
                    else -> {
                        next.next(store, action)
                    }
                }
            }
            else -> {
                next.next(store, action)
            }
        }
        return nextAction
    }
}
