/*
 * Counts down a duration task once per second and reports progress to the Store as
 * CountDownFinishAction events. Remaining time survives cancel: cancel stores the last ticked
 * remainder in a static map keyed by room and task, start resumes from that entry, and onFinish
 * removes it. Each start creates a new CountDownTimer.
 */
package com.baidu.searchbox.live.task;

import android.os.CountDownTimer;

import com.baidu.searchbox.live.task.model.TaskAction;

import java.util.HashMap;
import java.util.Locale;

public class TaskTimer {

    private CountDownTimer mCountDownTimer;

    private TaskInfoHolder mTaskInfoHolder;

    /**
     * Static, so it outlives timer instances and lets a new TaskTimer for the same room and task
     * resume; an entry stays until onFinish removes it.
     */
    private static HashMap<String, Long> sDurationTaskMillsUntilFinished = new HashMap<>();

    private long mMillsUtilFinished;

    public TaskTimer(TaskInfoHolder holder) {
        this.mTaskInfoHolder = holder;
    }

    public void cancel() {
        // Saves only after at least one tick has run and onFinish has not reset the value to zero.
        if(mMillsUtilFinished > 0) {
            sDurationTaskMillsUntilFinished.put(mTaskInfoHolder.getTimerCacheKey(), mMillsUtilFinished);
        }
        if (null != mCountDownTimer) {
            mCountDownTimer.cancel();
        }
    }

    public void start() {
        Long taskMillsUntilFinished = sDurationTaskMillsUntilFinished.get(mTaskInfoHolder.getTimerCacheKey());
        long duration;

        // resume from the cached remaining time if there is one
        if(taskMillsUntilFinished != null && taskMillsUntilFinished > 0) {
            duration = taskMillsUntilFinished;
        } else {
            duration = mTaskInfoHolder.getTaskDuration();
        }
        //add 100 ms on top of the remaining duration
        mCountDownTimer = new CountDownTimer(duration + 100, 1000L) {
            @Override
            public void onFinish() {
                TaskInfoHolder.CountDownEvent event = new TaskInfoHolder.CountDownEvent(mTaskInfoHolder.getRoomId(), true, "00 : 00", 1.0f);
                mTaskInfoHolder.getStore().dispatch(new TaskAction.CountDownFinishAction(event));
                // Zero keeps a later cancel from caching a finished timer.
                mMillsUtilFinished = 0;
                if(sDurationTaskMillsUntilFinished.containsKey(mTaskInfoHolder.getTimerCacheKey())) {
                    sDurationTaskMillsUntilFinished.remove(mTaskInfoHolder.getTimerCacheKey());
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                mMillsUtilFinished = millisUntilFinished;

                // For example 125400 ms gives 125 s, so minute 2 and second 5, shown as "02 : 05".
                long seconds = millisUntilFinished / 1000;
                long minute = seconds /60;
                long second = seconds % 60;

                // Measured against the full task duration, not the resumed duration, so a timer
                // resumed with 30000 of 60000 ms left reports about 0.5.
                float ration = 1.0f - millisUntilFinished * 1.0f / mTaskInfoHolder.getTaskDuration();

                TaskInfoHolder.CountDownEvent event = new TaskInfoHolder.CountDownEvent(mTaskInfoHolder.getRoomId(), false, String.format(Locale.getDefault(), "%02d : %02d", minute, second), ration);
                mTaskInfoHolder.getStore().dispatch(new TaskAction.CountDownFinishAction(event));
            }
        }.start();
    }
}
