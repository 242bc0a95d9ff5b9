/*
 * Forwards each new task entry to dispatcherAction, either directly or through the entry's
 * interceptor. The interceptor receives a TaskState and the dispatch lambda and decides whether
 * and when to run it. Equality and hash use only taskInfo, so two subscribers for equal task info
 * count as the same subscriber.
 */
package com.baidu.bdtask.ctrl

import com.baidu.bdtask.TaskState
import com.baidu.bdtask.framework.redux.ReduxSubscriber
import com.baidu.bdtask.framework.utils.DebugTrace
import com.baidu.bdtask.model.info.TaskInfo

internal class TaskStateSubscriber(
    private val getAppState: () -> TaskStore,
    private val taskInfo: TaskInfo,
    private val dispatcherAction: (TaskEntry) -> Unit
) :
    ReduxSubscriber<TaskEntry> {

    override fun equals(other: Any?): Boolean {

        if (other == null) {
            return false
        }
        if (other !is TaskStateSubscriber) {
            return false
        }

        return this.taskInfo == other.taskInfo
    }

    override fun hashCode(): Int {
        return this.taskInfo.hashCode()
    }

    override fun onStateChanged(state: TaskEntry?) {
        DebugTrace.debug("get newState: ${state?.taskStatus},taskInfo:${state?.taskInfo}", "state")

        // A null state is logged and then ignored.
        state ?: return
        val dispatcherAction = { kotlin.run { this.dispatcherAction.invoke(state) } }
        state.interceptor?.also {

            it.onChange(
                TaskState(
                    state.taskInfo,
                    state.taskStatus
                ), dispatcherAction
            )

        } ?: dispatcherAction.invoke()

    }


}
