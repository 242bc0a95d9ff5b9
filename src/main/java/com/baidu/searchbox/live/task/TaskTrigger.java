/*
 * Decides how the task entry view looks for the current login state and task status, and starts
 * the side effect for each task type. triggerTask shows the entry, then logged-out users get the
 * login prompt; for logged-in users status 2 hides the entry, finished tasks show the finished
 * state, and status -1 shows the entry, starting a TaskTimer for duration tasks or dispatching a
 * visit action for visit tasks. unTriggerTask resets the view and cancels the timer, which caches
 * the remaining time.
 */
package com.baidu.searchbox.live.task;

import android.view.View;

import com.baidu.searchbox.live.task.model.TaskAction;
import com.baidu.searchbox.live.view.TaskEntryView;

public class TaskTrigger {

    private TaskEntryView mTaskEntryView;

    private TaskInfoHolder mTaskInfoHolder;

    private TaskTimer mTaskTimer;

    public TaskTrigger(TaskEntryView view, TaskInfoHolder holder) {
        this.mTaskEntryView = view;
        this.mTaskInfoHolder = holder;

        // The view receives the holder at construction, so it can read task data before any
        // trigger call.
        mTaskEntryView.bindInfoHolder(holder);
    }

    private void triggerCommentTask() {
        if(mTaskInfoHolder.isTaskFinished()) {
            mTaskEntryView.showFinished();
        } else if(-1 == mTaskInfoHolder.getUserTaskStatus()) {
            mTaskEntryView.showTaskEntryCommon();
        }

        if(TaskConstant.DEBUG) {
            //触发评论任务
        }
    }

    private void triggerDurationTask() {
        if(mTaskInfoHolder.isTaskFinished()) {
            mTaskEntryView.showFinished();
        } else if(-1 == mTaskInfoHolder.getUserTaskStatus()) {
            mTaskEntryView.showTaskEntryDuration();

            //真正的tick执行
            mTaskTimer = new TaskTimer(mTaskInfoHolder);
            mTaskTimer.start();
        }

        if(TaskConstant.DEBUG) {
            //触发时长任务
        }
    }

    private void triggerFollowTask() {
        if(mTaskInfoHolder.isTaskFinished()) {
            mTaskEntryView.showFinished();
        } else if(-1 == mTaskInfoHolder.getUserTaskStatus()) {
            mTaskEntryView.showTaskEntryCommon();
        }

        if(TaskConstant.DEBUG) {
            //触发关注任务
        }
    }

    private void triggerVisitTask() {
        if(mTaskInfoHolder.isTaskFinished()) {
            mTaskEntryView.showFinished();
        } else if(-1 == mTaskInfoHolder.getUserTaskStatus()) {
            mTaskEntryView.showTaskEntryCommon();
            // Dispatched again on every trigger of an unfinished visit task.
            mTaskInfoHolder.getStore().dispatch(TaskAction.TaskVisitAction.INSTANCE);
        }

        if(TaskConstant.DEBUG) {
            //触发访问任务
        }
    }

    public void dismissTaskEntry() {
        mTaskEntryView.setVisibility(View.GONE);

        if(TaskConstant.DEBUG) {
            // 隐藏入口
        }

    }

    public void triggerTask() {
        mTaskEntryView.setVisibility(View.VISIBLE);
        if(mTaskInfoHolder.isLogin()) {
            triggerTaskLogin();
        } else {
            triggerTaskUnLogin();
        }
    }

    public void triggerTaskLogin() {
        // Checked before the task type, so status 2 hides the entry for every type.
        if(2 == mTaskInfoHolder.getUserTaskStatus()) {
            mTaskEntryView.setVisibility(View.GONE);
            if(TaskConstant.DEBUG) {
                //隐藏入口
            }
            return;
        }

        if("duration".equals(mTaskInfoHolder.getTaskType())) {
            triggerDurationTask();
        } else if("follow".equals(mTaskInfoHolder.getTaskType())) {
            triggerFollowTask();
        } else if("comment".equals(mTaskInfoHolder.getTaskType())) {
            triggerCommentTask();
        } else if("visit".equals(mTaskInfoHolder.getTaskType())) {
            // Any other task type leaves the entry visible with no state change.
            triggerVisitTask();
        }
    }

    public void triggerTaskUnLogin() {
        mTaskEntryView.showTaskEntryUnLogin();

        if(TaskConstant.DEBUG) {
            //显示入口
        }

    }

    public void unTriggerTask() {
        mTaskEntryView.reset();
        if("duration".equals(mTaskInfoHolder.getTaskType())) {
            // Null when the duration task never reached status -1 here, for example when it was
            // already finished or the user was logged out.
            if(mTaskTimer != null) {
                mTaskTimer.cancel();
            }
        }
        if(TaskConstant.DEBUG) {
            //清除入口
        }
    }

}
