/*
 * Base for task actions, carrying the task's single key plus an optional status code and message,
 * which read back as 0 and an empty string when unset.
 */
package com.baidu.bdtask.ctrl

internal abstract class TaskActionBase(
    private val taskSingleKey: String,
    statusCode: Int?,
    statusMsg: String?
) : TaskAction {

    open val singleKey: String
        get() = taskSingleKey


    private var statusCodeValue: Int? = statusCode
    private var statusMsgValue: String? = statusMsg

    open var statusCode: Int
        get() = this.statusCodeValue ?: 0
        set(value) {
            this.statusCodeValue = value
        }

    open var statusMsg: String
        get() = this.statusMsgValue ?: ""
        set(value) {
            this.statusMsgValue = value
        }
}
