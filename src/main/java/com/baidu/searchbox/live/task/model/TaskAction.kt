/*
 * Defines the task actions that flow through the live store. Request and report actions start
 * network work in the middlewares. Each has a success action carrying the TaskBean and an error
 * object with no data.
 */
package com.baidu.searchbox.live.task.model

import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.task.TaskInfoHolder
import com.baidu.searchbox.live.task.TaskRequester

sealed class TaskAction : LiveAction() {

    data class TaskRequestAction(val requestBean: TaskRequester.TaskRequestBean) : TaskAction()

    data class TaskReportAction(val taskReportBean: TaskRequester.TaskReportBean) : TaskAction()

    data class TaskRequestSuccessAction(val taskBean: TaskBean) : TaskAction()

    object TaskRequestErrorAction : TaskAction()

    data class TaskReportSuccessAction(val taskBean: TaskBean) : TaskAction()

    object TaskReportErrorAction : TaskAction()

    /**
     * Neither task middleware catches this action or the ones below it, so they pass straight to
     * the next stage.
     */
    data class CountDownFinishAction(val countDownEvent: TaskInfoHolder.CountDownEvent) : TaskAction()

    object TaskEntryDismissAction : TaskAction()

    object TaskVisitAction : TaskAction()

    object TaskInvalidAward : TaskAction()

}
