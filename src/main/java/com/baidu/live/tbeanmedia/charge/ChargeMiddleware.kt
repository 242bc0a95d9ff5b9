/*
 * Intercepts request actions whose params ask for first-charge permission, starts the repository
 * fetch and swallows the action. Other actions, and request actions with other params, pass to
 * next unchanged. The fetch outcome later returns as a separate success or fail action dispatched
 * into the same store.
 */
package com.baidu.live.tbeanmedia.charge

import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.Consumer
import com.baidu.live.arch.frame.Middleware
import com.baidu.live.arch.frame.Next
import com.baidu.live.arch.frame.Store
import com.baidu.live.tbeanmedia.charge.action.FirstChargeAction
import com.baidu.live.tbeanmedia.data.FirstChargePermissionResult
import com.baidu.searchbox.live.data.OnDataLoaded
import com.baidu.searchbox.live.data.Result
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState

class ChargeMiddleware: Middleware<LiveState> {
    /**
     * Created on first use and kept, so its in-flight flag is shared by every permission request
     * this middleware handles.
     */
    private val chargeApi by lazy {
        ChargeRepository()
    }

    override fun apply(
        store: Store<LiveState>,
        action: Action,
        next: Next<LiveState>
    ): Action {

        return if (action is LiveAction.RequestAction) {
            when (action.params) {
                is ChargeParams.QueryFirstChargePermissionParams -> queryFirstChargePermission(
                    action.params,
                    store
                )

                else -> next.next(store, action)
            }
        } else {
            next.next(store, action)
        }
    }

    private fun queryFirstChargePermission(
        params: ChargeParams.QueryFirstChargePermissionParams,
        store: Store<LiveState>
    ): Action {
        // A null room id is sent as an empty string. If a fetch is already running, the repository
        // returns without calling back, so no result action follows.
        chargeApi.fetchFirstChargePermission(
            params.room_id ?: "",
            object : OnDataLoaded<Result<FirstChargePermissionResult>> {
                override fun onDataLoaded(data: Result<FirstChargePermissionResult>) {
                    if (data is Result.Success) {
                        store.dispatch(
                            FirstChargeAction.FirstChargePermissionResultSuccess(
                                data.data
                            )
                        )
                    } else if (data is Result.Error) {
                        store.dispatch(FirstChargeAction.FirstChargePermissionResultFail)
                    }
                }

            })
        // Returning Consumer instead of calling next stops this action from reaching later
        // middleware.
        return Consumer
    }
}
