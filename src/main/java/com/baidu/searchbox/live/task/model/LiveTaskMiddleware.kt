/*
 * Catches task request actions in the live store's middleware chain and fetches task info through
 * LiveTaskRepository. When the callback fires, it dispatches a success or error action back into
 * the same store. Every other action goes on unchanged to the next middleware.
 */
package com.baidu.searchbox.live.task.model

import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.Consumer
import com.baidu.live.arch.frame.Middleware
import com.baidu.live.arch.frame.Next
import com.baidu.live.arch.frame.Store
import com.baidu.searchbox.live.data.OnDataLoaded
import com.baidu.searchbox.live.data.Result
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.task.TaskRequester

class LiveTaskMiddleware : Middleware<LiveState> {

    override fun apply(store: Store<LiveState>, action: Action, next: Next<LiveState>): Action {

        // Returning Consumer instead of calling next stops the request action from going further
        // down the chain; its result comes back later as a new dispatch.
        return if (action is TaskAction.TaskRequestAction) {
            fetchTaskInfo(action.requestBean, store)
        } else {
            next.next(store, action)
        }
    }

    /**
     * Built on the first request and reused for the life of this middleware.
     */
    private val taskApi: LiveTaskRepository by lazy {
        LiveTaskRepository()
    }

    private fun fetchTaskInfo(requestBean: TaskRequester.TaskRequestBean, store: Store<LiveState>): Action {
        taskApi.fetchTaskInfo(requestBean, object : OnDataLoaded<Result<TaskBean>> {

            override fun onDataLoaded(data: Result<TaskBean>) {
                when (data) {
                    is Result.Success -> {
                        store.dispatch(TaskAction.TaskRequestSuccessAction(data.data))
                    }
                    is Result.Error -> {
                        store.dispatch(TaskAction.TaskRequestErrorAction)
                    }
                }
            }

        })
        return Consumer
    }

}
