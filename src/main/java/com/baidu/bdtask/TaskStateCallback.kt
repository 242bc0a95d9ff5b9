package com.baidu.bdtask

/**
 * Answer of BDPTask.findTaskStateByActionIdAsync, on the main thread: the task's state, or null when no task of
 * that action id is registered.
 */
interface TaskStateCallback {
    fun onInvoke(taskState: TaskState?)
}
