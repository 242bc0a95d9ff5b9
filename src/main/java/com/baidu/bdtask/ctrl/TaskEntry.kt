/*
 * Holds one task's info, status, subscribed callbacks and optional interceptor as a store entry.
 * Callbacks live in a copy-on-write set, so duplicates collapse, and the set handed out by
 * getCallbacks is not affected by later adds or removes. copy() deep-copies info and status but
 * reuses the same callback objects and interceptor, so a copied entry keeps its subscribers.
 */
package com.baidu.bdtask.ctrl

import com.baidu.bdtask.callbacks.TaskCallback
import com.baidu.bdtask.ctrl.interceptor.BaseTaskInterceptor
import com.baidu.bdtask.ctrl.model.TaskStatus
import com.baidu.bdtask.model.info.TaskInfo
import java.util.concurrent.CopyOnWriteArraySet

internal class TaskEntry(
    val taskInfo: TaskInfo,
    val taskStatus: TaskStatus,
    callback: TaskCallback? = null
) {

    @Volatile
    private var callback: TaskCallback? = null
    private var callbacks: MutableSet<TaskCallback> = CopyOnWriteArraySet()

    var interceptor: BaseTaskInterceptor? = null


    init {
        if (callback != null) {
            this.callback = callback
            callbacks.add(callback)
        }

    }


    fun addCallback(callback: TaskCallback?) {


        if (callback == null) {
            return
        }

        callbacks.add(callback)

    }

    fun removeCallback(callback: TaskCallback?) {
        if (callback == null) {
            return
        }

        callbacks.remove(callback)
    }

    /**
     * Reached through TaskStore.resetTask before a task is registered again; it drops every
     * callback and the interceptor.
     */
    fun clear() {
        taskStatus.clear()

        //移除所有订阅的回调
        callbacks.clear()

        interceptor = null
    }

    fun reset() {
        taskStatus.reset2Running()
    }


    fun getCallbacks() = callbacks.toSet()


    fun copy(): TaskEntry {

        val newCallbacks = CopyOnWriteArraySet<TaskCallback>()


        newCallbacks.addAll(callbacks)

        val entry = TaskEntry(
            taskInfo.deepCopy(),
            taskStatus.deepCopy()
        )

        entry.callbacks = newCallbacks

        entry.interceptor = this.interceptor

        return entry
    }


    /**
     * Always sets the status type, but keeps the previous code and message when the given ones are
     * null; it returns this entry for chaining.
     */
    fun updateStatus(actionType: Int, statusCode: Int?, statusMsg: String?) = this.apply {
        taskStatus.apply {
            curStatus = actionType
            statusCode?.also {
                this.curStatusCode = it

            }
            statusMsg?.also {
                this.curStatusCodeMsg = it
            }

        }
    }
}
