/*
 * Intercepts the begin action of a welfare task report and sends the report through the
 * repository. When the callback answers, it dispatches a success or error action back into the
 * store. Every other action is passed on to next unchanged.
 */
package com.baidu.searchbox.live.welfareweek.model

import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.Consumer
import com.baidu.live.arch.frame.Middleware
import com.baidu.live.arch.frame.Next
import com.baidu.live.arch.frame.Store
import com.baidu.searchbox.live.data.OnDataLoaded
import com.baidu.searchbox.live.data.Result
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.welfareweek.action.WelfareTaskReportAction

class WelfareTaskReportMiddleware : Middleware<LiveState> {

    private val uploadTaskApi: WelfareTaskReportRepository by lazy { WelfareTaskReportRepository() }

    override fun apply(store: Store<LiveState>, action: Action, next: Next<LiveState>): Action {

        if (action is WelfareTaskReportAction.TaskReportBeginAction){
            // The callback carries the original bean forward, so whatever handles the outcome
            // knows which task was reported.
            uploadTaskApi.reportTaskFinish(action.roomId,action.taskReportBean,OnDataLoaded {
                if (it is Result.Success<WelfareTaskReportRepository.WelfareTaskResult>){
                    store.dispatch(WelfareTaskReportAction.TaskReportSuccessAction(action.taskReportBean,it.data))
                }else if (it is Result.Error){
                    store.dispatch(WelfareTaskReportAction.TaskReportErrorAction(action.taskReportBean))
                }
            })
        }else{
            return next.next(store, action)
        }

        // The begin action is never handed to next, so later middleware never sees it.
        return Consumer
    }

}
