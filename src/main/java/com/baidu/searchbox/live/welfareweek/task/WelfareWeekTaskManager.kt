/*
 * Tracks welfare-week tasks and reports completions to a single observer. Watch time for task 1 is
 * timed with a delayed message on a main-looper Handler: player actions start or stop the timer,
 * and stop stores the elapsed time through LiveWelfareWeekUtil. Count tasks are saved on each
 * dispatchWelfareTask call and reported once the previously stored value plus one reaches the
 * config's param.
 */
package com.baidu.searchbox.live.welfareweek.task

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.baidu.searchbox.live.frame.LiveAction.PlayerAction
import com.baidu.searchbox.live.welfareweek.utils.LiveWelfareWeekUtil

/**
 * 福利周任务管理器
 */
class WelfareWeekTaskManager {

    /**
     * A single slot, so assigning replaces any earlier observer.
     */
    var taskFinishObserver: IWelfareTaskFinishObserver? = null

    /**
     *  观看任务
     */
    private val timer: Timer by lazy {
        Timer()
    }

    inner class Timer {
        private val WHAT_START_WATCH = 1000

        /**
         * In milliseconds, rewritten from seconds on every dispatchWatchTask.
         */
        var mLimit = 0
        var mStartTime = 0L
        var mRemaing = 0L
        /**
         * Set by stop so that isRunning reports false; cleared by start and reset.
         */
        var mInterrupt = false // 是否被打断

        /**
         * Runs when the delay elapses; reset afterwards lets the next start begin fresh.
         */
        private val mHandler = Handler(Looper.getMainLooper()) {
            if (!mInterrupt) {
                taskFinishObserver?.onTaskFinish(LiveWelfareWeekUtil.getTaskInfo(1))
                reset()
            }
            true
        }

        private fun isRunning(): Boolean {
            return mHandler.hasMessages(WHAT_START_WATCH) && !mInterrupt
        }

        fun reset() {
            mHandler.removeMessages(WHAT_START_WATCH)
            mInterrupt = false
            mRemaing = 0
            mStartTime = 0L
        }

        /**
         * Example: limit 60 s gives mLimit 60000; a stored value of 20000 posts the message after
         * 40000 ms. A stored value at or above the limit posts it with no delay.
         */
        fun start() {
            if (isRunning()) return
            mStartTime = SystemClock.elapsedRealtime()
            val value = LiveWelfareWeekUtil.getTaskValue(1)
            mRemaing = mLimit - value
            mHandler.sendEmptyMessageDelayed(WHAT_START_WATCH, mRemaing)
            mInterrupt = false
        }

        fun stop() {
            if (!isRunning()) return
            mHandler.removeMessages(WHAT_START_WATCH)
            // Time since the last start, in the same unit as mLimit.
            val usedTime = SystemClock.elapsedRealtime() - mStartTime
            LiveWelfareWeekUtil.saveTaskValue(1, usedTime)
            mInterrupt = true
        }
    }

    fun dispatchWatchTask(playerAction: PlayerAction, limit: Int) {
        timer.mLimit = limit * 1000

        // FirstDisplay, BufferEnd and OnError are matched by type; the others by equality.
        if (playerAction is PlayerAction.FirstDisplay || playerAction is PlayerAction.BufferEnd || playerAction == PlayerAction.Resume) {
            timer.start()
        } else if ((playerAction == PlayerAction.BufferStart || playerAction == PlayerAction.Pause || playerAction == PlayerAction.OnEnd)) {
            timer.stop()
        } else if (playerAction is PlayerAction.OnError) {
            timer.stop()
        }
    }

    /**
     * A null config is ignored, and types other than 2, 3, 5, 6, 7 and 8 do nothing.
     */
    fun dispatchWelfareTask(liveWelfareConfig: LiveWelfareWeekUtil.LiveWelfareWeekBean?) {
        liveWelfareConfig?.let {
            val taskValue: Long = LiveWelfareWeekUtil.getTaskValue(it.type)
            when (it.type) {
                2, 3, 5, 6, 7, 8 -> {
                    LiveWelfareWeekUtil.saveTaskValue(it.type, 1L)
                    // taskValue was read before the save. Example: param 3 and a stored value of 2
                    // give 2 + 1 ≥ 3, so the observer is notified.
                    if (taskValue + 1 >= it.param) {
                        taskFinishObserver?.onTaskFinish(it)
                    }
                }
                else -> {
                }
            }
        }
    }
}
