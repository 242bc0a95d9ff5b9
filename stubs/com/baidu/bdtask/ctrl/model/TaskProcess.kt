// Stand-in for the task SDK's task progress: clicks and stay time done against the rule's targets.
package com.baidu.bdtask.ctrl.model

import com.baidu.bdtask.model.rule.TaskRule

class TaskProcess(
    var repeatTimes: Int = 0,
    var stayTime: Long = 0,
    val repeatTarget: Int = 0,
    val stayTarget: Long = 0
) {
    companion object {
        @JvmStatic
        fun fromRule(rule: TaskRule?): TaskProcess =
            TaskProcess(repeatTarget = rule?.repeat ?: 0, stayTarget = rule?.stay ?: 0)
    }

    fun addClickNumber() {
        repeatTimes++
    }

    fun addStayTime(sliceTime: Long) {
        stayTime += sliceTime
    }

    /** Done once each target the rule sets is reached (a rule with no target is never done). */
    fun isCompleted(): Boolean {
        if (repeatTarget <= 0 && stayTarget <= 0) {
            return false
        }
        return repeatTimes >= repeatTarget && stayTime >= stayTarget
    }

    fun clear() {
        repeatTimes = 0
        stayTime = 0
    }

    fun deepCopy(): TaskProcess = TaskProcess(repeatTimes, stayTime, repeatTarget, stayTarget)

    override fun toString(): String =
        "TaskProcess(repeatTimes=$repeatTimes/$repeatTarget, stayTime=$stayTime/$stayTarget)"
}
