/*
 * Defines the finish-request action of type 22, which carries a task key and a response slot that
 * middleware fills once the completion request succeeds.
 */
package com.baidu.bdtask.ctrl.actions.finishreq

import com.baidu.bdtask.ctrl.TaskActionBase
import com.baidu.bdtask.model.response.TaskResponseData

internal class FinishRequestAction(
    private val taskSingleKey: String,
    private var response: TaskResponseData? = null,
    _statusCode: Int? = null,
    _statusMsg: String? = null
) : TaskActionBase(taskSingleKey, _statusCode, _statusMsg) {
    /**
     * Set only on success, so the response stays null when the request fails or the task is not
     * completed.
     */
    fun setResponse(response: TaskResponseData?) {
        this.response = response
    }


    fun getResponse(): TaskResponseData? {
        return response
    }

    override fun getActionType(): Int {
        return 22
    }
}
