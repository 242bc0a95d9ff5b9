// Stand-in for the task SDK's task status: the last action's type (curStatus), its code and message, and the progress.
package com.baidu.bdtask.ctrl.model

class TaskStatus(
    var curStatus: Int = STATUS_INIT,
    var curStatusCode: Int = 0,
    var curStatusCodeMsg: String = "",
    var process: TaskProcess = TaskProcess()
) {
    companion object {
        const val STATUS_INIT = 0
        const val STATUS_REGISTER = 1
        const val STATUS_UNREGISTER = 2
        const val STATUS_RUNNING = 3
        const val STATUS_CLICK = 7
        const val STATUS_VISIT = 8
        const val STATUS_FINISH = 22
    }

    val isUnRegistered: Boolean
        @JvmName("getIsUnRegistered") get() = isUnRegistered()

    val isCompleted: Boolean
        @JvmName("getIsCompleted") get() = isCompleted()

    /** The finish request ran, or the task expired (both end with status 22). */
    val isFinished: Boolean
        get() = curStatus == STATUS_FINISH

    fun isUnRegistered(): Boolean = curStatus == STATUS_UNREGISTER

    fun isCompleted(): Boolean = process.isCompleted()

    fun clearProcess() {
        process.clear()
    }

    fun clear() {
        curStatus = STATUS_INIT
        curStatusCode = 0
        curStatusCodeMsg = ""
        process.clear()
    }

    fun reset2Running() {
        curStatus = STATUS_RUNNING
        curStatusCode = 0
        curStatusCodeMsg = ""
        process.clear()
    }

    fun deepCopy(): TaskStatus = TaskStatus(curStatus, curStatusCode, curStatusCodeMsg, process.deepCopy())

    override fun toString(): String =
        "TaskStatus(curStatus=$curStatus, code=$curStatusCode, msg=$curStatusCodeMsg, process=$process)"
}
