/*
 * Keeps task entries by single key and serves as the redux state that the reducer copies. As a
 * TaskCallback, it also sends each change or error to the callbacks registered on that task's
 * entry. One fair lock guards puts, copies, snapshots, lookups and callback fan-out, while the map
 * itself is concurrent for unlocked reads. Copies and snapshots copy each entry, so changing them
 * does not touch this store.
 */
package com.baidu.bdtask.ctrl

import com.baidu.bdtask.callbacks.TaskCallback
import com.baidu.bdtask.ctrl.model.TaskProcess
import com.baidu.bdtask.ctrl.model.TaskStatus
import com.baidu.bdtask.framework.redux.ReduxState
import com.baidu.bdtask.model.info.TaskInfo
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

internal class TaskStore() : TaskCallback, ReduxState<TaskStore> {

    private var taskEntries: MutableMap<String, TaskEntry> = ConcurrentHashMap()


    companion object {
        // Held in the companion, this lock is shared by every TaskStore, so a copy and its source
        // wait on the same lock.
        private val lock = ReentrantLock(true)
    }


    private fun getCallbacks(singleKey: String): Set<TaskCallback>? {
        if (!taskEntries.containsKey(singleKey)) {
            return null
        }
        val taskEntry = taskEntries[singleKey]

        return taskEntry?.getCallbacks()
    }


    /**
     *  直接覆盖 原始的 之前的数据就没了
     *
     */
    fun putTask(taskInfo: TaskInfo, callback: TaskCallback?) {
        lock.withLock {
            // The new entry starts from a TaskProcess built from the task's rule and holds only
            // the given callback.
            taskEntries[taskInfo.singleKey] = TaskEntry(
                taskInfo,
                TaskStatus(process = TaskProcess.fromRule(taskInfo.taskRule)),
                callback
            )
        }
    }


    fun getTaskInfo(singleKey: String): TaskInfo? {
        return taskEntries[singleKey]?.taskInfo
    }

    fun removeTask(singleKey: String) {
        if (!taskEntries.containsKey(singleKey)) {
            return
        }
        taskEntries.remove(singleKey)
    }

    override fun onChanged(taskInfo: TaskInfo, taskStatus: TaskStatus) {

        lock.withLock {
            // The deep copies are made once, before the loop, and every callback receives the same
            // pair.
            val info = taskInfo.deepCopy()
            val status = taskStatus.deepCopy()
            getCallbacks(taskInfo.singleKey)?.forEach { callback ->
                callback ?: return@forEach
                callback.onChanged(info, status)
            }
        }

    }

    override fun onError(taskInfo: TaskInfo, errorCode: Int, errorMsg: String) {
        lock.withLock {
            val originTaskInfo = getTaskInfo(taskInfo.singleKey)
            val _taskInfo = originTaskInfo?.deepCopy()

            // Callbacks get a copy of the stored info when the key is present, otherwise the info
            // passed in.
            getCallbacks(taskInfo.singleKey)?.forEach { callback ->
                callback ?: return@forEach
                callback.onError(_taskInfo?.copy() ?: taskInfo, errorCode, errorMsg)
            }
        }
    }


    /**
     * 提供快照视图
     */
    fun snapshot(): Map<String, TaskEntry> {
        lock.withLock {
            val newTasks = mutableMapOf<String, TaskEntry>()

            taskEntries.forEach {
                newTasks[it.key] = it.value.copy()
            }
            return newTasks.toMap()
        }
    }


    fun getTaskEntry(singleKey: String) = taskEntries[singleKey]


    fun resetTask(taskInfo: TaskInfo) {
        val taskEntry = getTaskEntry(taskInfo.singleKey)
        taskEntry?.clear()
    }

    override fun copy(): TaskStore {
        lock.withLock {
            val newTaskStore = TaskStore()
            newTaskStore.taskEntries = ConcurrentHashMap()
            taskEntries.forEach {
                newTaskStore.taskEntries[it.key] = it.value.copy()
            }
            return newTaskStore
        }
    }


    fun findTaskByActionId(actionId: String): TaskInfo? {
        val taskEntrySet = this.taskEntries.entries

        lock.withLock {
            // Returns the first entry whose action id matches; if several share it, map iteration
            // order decides which one.
            taskEntrySet.forEach {
                if (it.value.taskInfo.actionId == actionId) {
                    return it.value.taskInfo
                }
            }
        }
        return null
    }

    fun replaceTask(newTask: TaskInfo, newTaskState: TaskStatus) {
        lock.withLock {
            val singleKey = newTask.singleKey
            if (taskEntries.containsKey(singleKey)) {
                taskEntries.remove(singleKey)
            }
            // The new entry has no callbacks or interceptor, so earlier subscribers of this key
            // are dropped.
            taskEntries[singleKey] = TaskEntry(newTask, newTaskState, null)
        }
    }
}
