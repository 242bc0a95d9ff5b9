/*
 * Does for task report actions what the request middleware does for task requests. It consumes
 * TaskReportAction and sends the report through LiveReportTaskRepository. It then dispatches
 * TaskReportSuccessAction with the returned bean, or TaskReportErrorAction. Any other action goes
 * on to the next middleware.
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

class LiveTaskReportMiddleware : Middleware<LiveState> {
    override fun apply(store: Store<LiveState>, action: Action, next: Next<LiveState>): Action {

        return if (action is TaskAction.TaskReportAction) {
            fetchTaskInfo(action.taskReportBean, store)
        } else {
            next.next(store, action)
        }
    }

    private val taskReportApi: LiveReportTaskRepository by lazy {
        LiveReportTaskRepository()
    }

    /**
     * Sends a report rather than fetching anything. It returns Consumer at once, before the
     * network call finishes, so the outcome reaches the store only through the later dispatch.
     */
    private fun fetchTaskInfo(requestBean: TaskRequester.TaskReportBean, store: Store<LiveState>): Action {
        taskReportApi.reportTask(requestBean, object : OnDataLoaded<Result<TaskBean>> {

            override fun onDataLoaded(data: Result<TaskBean>) {
                when (data) {
                    is Result.Success -> {
                        store.dispatch(TaskAction.TaskReportSuccessAction(data.data))
                    }
                    is Result.Error -> {
                        store.dispatch(TaskAction.TaskReportErrorAction)
                    }
                }
            }

        })
        return Consumer
    }
}
