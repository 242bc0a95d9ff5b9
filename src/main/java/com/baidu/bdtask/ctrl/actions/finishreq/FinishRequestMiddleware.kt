/*
 * Turns a FinishRequestAction into a completion request for a finished task. An uncompleted task
 * gets status 302 and is forwarded at once. A completed task is handed to TaskScheduler, and the
 * action reaches next only from the listener callback, carrying either a copied response or the
 * error code and message. The shared inFlightKeys set keeps at most one request per task key
 * running at a time.
 */
package com.baidu.bdtask.ctrl.actions.finishreq

import com.baidu.bdtask.ctrl.TaskStore
import com.baidu.bdtask.ctrl.scheduler.TaskExecutionListener
import com.baidu.bdtask.ctrl.scheduler.TaskScheduler
import com.baidu.bdtask.framework.redux.ReduxAction
import com.baidu.bdtask.model.response.TaskResponseData
import java.util.concurrent.CopyOnWriteArraySet

/**
 *
 * 完成请求任务的中间件的实现类
 *
 **/
internal class FinishRequestMiddleware {
    /**
     * add returns false for a key that is already present, so a second finish action for the same
     * key is neither executed nor forwarded while the first is pending.
     */
    private var inFlightKeys: MutableSet<String> = CopyOnWriteArraySet()
    private val taskExecutor = TaskScheduler()
    fun createMiddleware(): (dispatcher: (ReduxAction) -> Unit,
                             getState: () -> TaskStore?) -> (next: (ReduxAction) -> Unit) -> (ReduxAction) -> Unit =
        { _, getState ->
            { next ->
                { action ->
                    if (action is FinishRequestAction) {
                        // As in the visit middleware, a null state or a missing task entry means
                        // the action is never passed to next.
                        getState()?.let { state ->
                            // 获取完成任务的数据（用于结果返回）
                            val taskEntry = state.getTaskEntry(action.singleKey)
                            taskEntry?.let { taskEntity ->
                                // 获取实体
                                val taskInfo = taskEntity.taskInfo
                                // 未完成时，需要告诉业务侧，当前任务还没有完成
                                if (!taskEntity.taskStatus.isCompleted()) {
                                    action.statusCode = 302
                                    action.statusMsg = "task has been not completed"
                                    next(action)
                                } else {
                                    if (inFlightKeys.add(taskInfo.singleKey)) {
                                        taskExecutor.execute(taskInfo, object : TaskExecutionListener {
                                            override fun onSuccess(response: TaskResponseData) {
                                                // The key is released before next runs, so a later
                                                // finish action for the same task can start a new
                                                // request.
                                                inFlightKeys.remove(taskInfo.singleKey)
                                                action.setResponse(response.copy())
                                                next(action)
                                            }

                                            override fun onError(error: String, code: Int) {
                                                inFlightKeys.remove(taskInfo.singleKey)
                                                // On failure the scheduler's code and message
                                                // replace the action's status, and the response
                                                // stays unset.
                                                action.statusCode = code
                                                action.statusMsg = error
                                                next(action)
                                            }
                                        })
                                    }
                                }
                            }
                        }
                    } else {
                        next(action)
                    }
                }
            }
        }
}
