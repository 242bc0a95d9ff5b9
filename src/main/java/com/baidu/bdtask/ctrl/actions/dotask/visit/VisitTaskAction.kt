/*
 * Defines the visit action, which carries a task key and a slice time and reports action type 8.
 */
package com.baidu.bdtask.ctrl.actions.dotask.visit

import com.baidu.bdtask.ctrl.TaskActionBase

internal class VisitTaskAction(
    val sliceTime: Long = 0,
    private val taskSingleKey: String,
    _statusCode: Int? = null,
    _statusMsg: String? = null
) : TaskActionBase(taskSingleKey, _statusCode, _statusMsg) {

    override fun getActionType(): Int {
        return 8
    }
}
