/*
 * Builds a curried Redux-style middleware that checks visit actions against the task store before
 * they move on. For a VisitTaskAction it looks up the task by its single key. If that task is
 * unregistered, it stamps status 303 and a message on the action and then hands it on. Every other
 * action passes straight to next.
 */
package com.baidu.bdtask.ctrl.actions.dotask.visit

import com.baidu.bdtask.ctrl.TaskStore
import com.baidu.bdtask.framework.redux.ReduxAction
import com.baidu.bdtask.framework.utils.DebugTrace

internal class VisitMiddlewareFactory {
    fun createMiddleware(): (dispatcher: (ReduxAction) -> Unit,
                             getState: () -> TaskStore?) -> (next: (ReduxAction) -> Unit) -> (ReduxAction) -> Unit =
        { _, getState ->
            { next ->
                { action ->
                    if (action is VisitTaskAction) {
                        // When getState returns null, or no entry exists for the key, the visit
                        // action is not passed to next and stops here.
                        getState()?.let { state ->
                            val taskEntry = state.getTaskEntry(action.singleKey)
                            taskEntry?.let { taskEntity ->
                                if (taskEntity.taskStatus.isUnRegistered()) {
                                    DebugTrace.debug("task has been UnRegistered", "state")
                                    action.statusCode = 303
                                    action.statusMsg = "task has been unregistered"
                                    next(action)
                                } else {
                                    next(action)
                                }
                            }
                        }
                    } else {
                        // 不相干的action交给下一层
                        next(action)
                    }
                }
            }
        }
}
