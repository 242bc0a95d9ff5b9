package com.baidu.bdtask

import com.baidu.bdtask.ctrl.model.TaskStatus
import com.baidu.bdtask.model.info.TaskInfo

/**
 * A task and its status as the store holds them (copies, handed to callers and interceptors).
 */
data class TaskState(val taskInfo: TaskInfo, val taskStatus: TaskStatus)
