// Stand-in for the task SDK's timer buoy: counts the time the user stays (while started and not paused), shows it
// against the rule's stay time, and reports the task's action once that time is reached.
package com.baidu.bdtask.component.buoy.timer

import android.os.Handler
import android.os.Looper
import com.baidu.bdtask.BDPTask
import com.baidu.bdtask.component.buoy.BuoyComponent
import com.baidu.bdtask.component.buoy.TaskBuoyViewData
import com.baidu.bdtask.component.buoy.TaskBuoyViewModel
import com.baidu.bdtask.ctrl.model.TaskProcess
import com.baidu.bdtask.ctrl.model.TaskStatus
import com.baidu.bdtask.framework.ui.buoy.BaseBuoyView
import com.baidu.bdtask.model.info.TaskInfo

class TimerBuoyComponent(
    view: BaseBuoyView<TaskBuoyViewData, TaskBuoyViewModel>,
    viewModel: TaskBuoyViewModel,
    private val info: TaskInfo
) : BuoyComponent(view, viewModel, info) {

    private val handler = Handler(Looper.getMainLooper())
    private val status = TaskStatus(process = TaskProcess.fromRule(info.taskRule))
    private var running = false
    private var reported = false

    private val tick = object : Runnable {
        override fun run() {
            if (!running) return
            status.process.addStayTime(TICK_MS)
            onChanged(info, status)
            if (!reported && status.isCompleted()) {
                reported = true
                BDPTask.addActionWithActionId(info.actionId)
            }
            handler.postDelayed(this, TICK_MS)
        }
    }

    fun start() {
        status.clearProcess()
        reported = false
        onChanged(info, status)
        resume()
    }

    fun resume() {
        if (running || !isValid()) return
        running = true
        handler.postDelayed(tick, TICK_MS)
    }

    fun pause() {
        running = false
        handler.removeCallbacks(tick)
    }

    override fun destroy() {
        pause()
        super.destroy()
    }

    override fun getFormatTotal(taskInfo: TaskInfo, taskStatus: TaskStatus): Long =
        taskStatus.process.stayTarget / 1000

    override fun getCurProcessRate(taskInfo: TaskInfo, taskStatus: TaskStatus): Float {
        val target = taskStatus.process.stayTarget
        if (target <= 0) return 0f
        return (taskStatus.process.stayTime.toFloat() / target).coerceAtMost(1f)
    }

    companion object {
        private const val TICK_MS = 1000L
    }
}
