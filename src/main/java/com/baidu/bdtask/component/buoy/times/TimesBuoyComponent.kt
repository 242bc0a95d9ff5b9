/*
 * Drives a count-based buoy. For click-action tasks it reports the rule's repeat count as the
 * total and repeat times over that count as progress; other tasks get zero for both. Both addOnce
 * variants do nothing once isValid() is false. Otherwise they look up the task state
 * asynchronously, and the callback records an action only when a state is found that is not
 * unregistered. Errors other than code 304 detach the buoy from the window.
 */
package com.baidu.bdtask.component.buoy.times

import com.baidu.bdtask.BDPTask
import com.baidu.bdtask.TaskState
import com.baidu.bdtask.TaskStateCallback
import com.baidu.bdtask.component.buoy.BuoyComponent
import com.baidu.bdtask.component.buoy.ITimesBuoyComponent
import com.baidu.bdtask.component.buoy.TaskBuoyViewData
import com.baidu.bdtask.component.buoy.TaskBuoyViewModel
import com.baidu.bdtask.ctrl.model.TaskStatus
import com.baidu.bdtask.framework.ui.buoy.BaseBuoyView
import com.baidu.bdtask.framework.utils.DebugTrace
import com.baidu.bdtask.model.info.TaskInfo

internal class TimesBuoyComponent(
    private val view: BaseBuoyView<TaskBuoyViewData, TaskBuoyViewModel>,
    private val viewModel: TaskBuoyViewModel,
    private val taskInfo: TaskInfo
) : BuoyComponent(view, viewModel, taskInfo), ITimesBuoyComponent {

    /**
     * Non-click tasks report a total of 0; a click task with repeat 5 reports 5.
     */
    override fun getFormatTotal(
        taskInfo: TaskInfo,
        taskStatus: TaskStatus
    ): Long =

        if (taskInfo.isClickAction) taskInfo.taskRule.repeat.toLong() else 0


    override fun getCurProcessRate(
        taskInfo: TaskInfo,
        taskStatus: TaskStatus
    ): Float {
        if (!taskInfo.isClickAction) {
            return 0f
        }
        val numberLimit = taskInfo.taskRule.repeat
        // A zero limit would make the division below NaN or infinite, so 0 is returned instead.
        if (numberLimit == 0) {
            return 0F
        }
        // Example: 3 repeats against a limit of 5 gives 0.6; the result is not clamped, so counts
        // past the limit give more than 1.
        return taskStatus.process.repeatTimes.toFloat() / numberLimit.toFloat()
    }

    override fun onError(taskInfo: TaskInfo, errorCode: Int, errorMsg: String) {
        when (errorCode) {
            // Code 304 leaves the buoy attached; every other code detaches it.
            304 -> {
                //不处理这种回调
                return
            }

            else -> {
                detachFromWindow()
            }
        }
    }


    override fun addOnce(actionId: String) {
        // 当前已经解除绑定了，无需在进行addOnce 操作
        if (!isValid()) {
            return
        }
        // The result arrives in AddOnceCallback, which adds the action only for a found,
        // registered task.
        BDPTask.findTaskStateByActionIdAsync(actionId, AddOnceCallback(actionId))
    }


    override fun addOnce(actionId: String, duplicate: String) {
        if (!isValid()) {
            return
        }

        // Looks up this component's own task by its action id; the duplicate string travels with
        // the callback.
        BDPTask.findTaskStateByActionIdAsync(taskInfo.actionId, AddOnceDuplicateCallback(duplicate))
    }


    /**
     * Nested rather than inner, so it holds only the action id and no reference to the component.
     */
    private class AddOnceCallback(val actionId: String) : TaskStateCallback {
        override fun onInvoke(taskState: TaskState?) {

            DebugTrace.debug {
                "addOnce:taskStatus:$taskState"
            }
            if (taskState != null) {
                if (!taskState.taskStatus.isUnRegistered) {
                    BDPTask.addActionWithActionId(actionId)
                }
            }
        }


    }

    /**
     * Inner so it can read the component's taskInfo; when the rule needs uniqueness the duplicate
     * string is sent with the action id, otherwise the plain action is added.
     */
    private inner class AddOnceDuplicateCallback(private val duplicate: String) :
        TaskStateCallback {
        override fun onInvoke(taskState: TaskState?) {
            DebugTrace.debug {
                "addOnce with duplicate $duplicate:taskStatus:$taskState"
            }
            // No state found means nothing is recorded.
            if (taskState == null) {
                return
            }
            if (!taskState.taskStatus.isUnRegistered) {
                if (taskInfo.taskRule.isNeedUnique) {
                    BDPTask.addActionWithActionId(
                        taskInfo.actionId,
                        duplicate
                    )
                } else {
                    BDPTask.addActionWithActionId(taskInfo.actionId)
                }
            }
        }
    }
}
