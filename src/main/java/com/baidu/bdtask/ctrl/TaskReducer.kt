/*
 * Builds the next TaskStore for each redux action by copying the previous store, or creating one
 * when it is null, and then changing only the copy. Every handled action writes its type, code and
 * message into the matching entry's status. Register, click, visit and finish-request actions also
 * apply their own change and then run an expiry check. Unknown actions just return a copy.
 */
package com.baidu.bdtask.ctrl

import com.baidu.bdtask.ctrl.actions.status.StatusAction
import com.baidu.bdtask.ctrl.actions.dotask.click.ClickAction
import com.baidu.bdtask.ctrl.actions.dotask.visit.VisitTaskAction
import com.baidu.bdtask.ctrl.actions.finishreq.FinishRequestAction
import com.baidu.bdtask.ctrl.actions.register.RegisterAction
import com.baidu.bdtask.framework.redux.ReduxAction
import com.baidu.bdtask.model.response.TaskResponseData
import com.baidu.bdtask.utils.VersionUtils2

internal class TaskReducer {

    fun reduce(action: ReduxAction, store: TaskStore?): TaskStore {

        return when (action) {
            is RegisterAction -> {
                val newStore = ensureStore(store)
                //重置了之前的数据
                newStore.resetTask(action.taskInfo)
                // putTask replaces the cleared entry with fresh status and only the action's
                // callback, so earlier subscribers are not carried over.
                newStore.putTask(
                    action.taskInfo,
                    action.callback
                )
                // A key missing from the store is skipped by the safe calls, and the store is
                // still returned.
                val taskEntry = newStore.getTaskEntry(action.singleKey)
                taskEntry?.interceptor = action.interceptor

                taskEntry?.updateStatus(action.actionType, action.statusCode, action.statusMsg)

                expireIfNeeded(newStore, action.singleKey)
            }

            is StatusAction -> {
                val newStore = ensureStore(store)

                val taskEntry = newStore.getTaskEntry(action.singleKey)

                taskEntry?.updateStatus(action.actionType, action.statusCode, action.statusMsg)
                newStore
            }
            is ClickAction -> {
                val newStore = ensureStore(store)
                val taskEntry = newStore.getTaskEntry(action.singleKey)
                taskEntry?.updateStatus(action.actionType, action.statusCode, action.statusMsg)
                // Each click action adds one to the click count after the status update.
                taskEntry?.taskStatus?.process?.addClickNumber()
                expireIfNeeded(newStore, action.singleKey)

            }
            is VisitTaskAction -> {
                val newStore = ensureStore(store)
                val taskEntry = newStore.getTaskEntry(action.singleKey)
                taskEntry?.updateStatus(action.actionType, action.statusCode, action.statusMsg)
                taskEntry?.taskStatus?.process?.addStayTime(action.sliceTime)
                expireIfNeeded(newStore, action.singleKey)
            }
            is FinishRequestAction -> {
                val newStore = ensureStore(store)
                val taskEntry = newStore.getTaskEntry(action.singleKey)
                taskEntry?.updateStatus(action.actionType, action.statusCode, action.statusMsg)
                // A null response is stored as an empty TaskResponseData, so this step never
                // leaves the field null.
                taskEntry?.taskInfo?.response = action.getResponse() ?: TaskResponseData()
                expireIfNeeded(
                    newStore,
                    action.singleKey
                )
            }
            else -> ensureStore(store)
        }
    }

    private fun ensureStore(store: TaskStore?): TaskStore {
        // Because the store is copied here, the store passed in is not changed by the steps in
        // reduce.
        return store?.copy() ?: TaskStore()
    }

    private fun expireIfNeeded(store: TaskStore, singleKey: String): TaskStore {
        val taskInfo = store.getTaskInfo(singleKey) ?: return store

        // Unexpired tasks pass through unchanged; expired ones get status 22 with code 103 and
        // lose their progress.
        if (VersionUtils2.isNotExpired(taskInfo.taskRule.expireTime)) {
            return store
        }

        val taskEntry = store.getTaskEntry(singleKey) ?: return store


        taskEntry.updateStatus(22, 103, "task is expired")
        taskEntry.taskStatus.clearProcess()
        return store
    }

}
