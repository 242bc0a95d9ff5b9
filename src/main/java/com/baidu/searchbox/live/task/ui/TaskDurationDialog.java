/*
 * A task dialog that shows a countdown with a progress ring and switches to the finished state
 * when time runs out. updateView either finishes at once, or shows the current time and progress
 * and registers for TaskInfoHolder's duration callbacks. Those callbacks then drive onTimeChange
 * and onCountDownFinish, and the dismiss listener set in initView unregisters the dialog.
 */
package com.baidu.searchbox.live.task.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.searchbox.live.business.R;
import com.baidu.searchbox.live.task.TaskInfoHolder;
import com.baidu.searchbox.live.utils.LiveUIUtils;

public class TaskDurationDialog extends TaskCommonDialog implements TaskInfoHolder.DurationEventCallback {
    private View mDurationContainer;
    private TextView mDuration;
    private ImageView mDurationProgress;
    private ProgressDrawable mProgressDrawable;
    public TaskDurationDialog(TaskCommonDialog.Builder builder) {
        super(builder);
    }
    /**
     * Marks the task finished through the base dialog and hides the whole countdown block.
     */
    private void updateFinish() {
        super.updateFinishTask();
        mDurationContainer.setVisibility(View.GONE);
    }

    @Override
    public void initView() {
        super.initView();
        mDuration = (TextView) mRootView.findViewById(R.id.task_dialog_duration);
        mDurationContainer = mRootView.findViewById(R.id.task_dialog_duration_container);
        mDurationProgress = (ImageView) mRootView.findViewById(R.id.task_dialog_duration_progress);
        mProgressDrawable = new ProgressDrawable(getContext());
        mProgressDrawable.setColor(0xFFC96200);
        mProgressDrawable.setRadius(LiveUIUtils.dp2px(35));
        mProgressDrawable.setStrokeWidth(LiveUIUtils.dp2px(2));
        mDurationProgress.setImageDrawable(mProgressDrawable);
        // Unregistering on dismiss stops countdown updates reaching a closed dialog.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mTaskInfoHolder.removeDurationCallback(TaskDurationDialog.this);
            }
        });
    }

    @Override
    public void onCountDownFinish() {
        updateFinish();
    }

    @Override
    public void onTimeChange(String time, float ration) {
        mDuration.setText(time);
        // Drawable levels run from 0 to 10000, so a ration of 0.25 becomes level 2500.
        mProgressDrawable.setLevel((int) (ration * 10000));
    }

    @Override
    public void updateView() {
        super.updateView();
        // A finished task, or a true client status, skips the countdown. Otherwise the current
        // values are shown before registering, so the view is right even before the first
        // callback.
        if (mTaskInfoHolder.isTaskFinished() || mTaskInfoHolder.getClientStatus()) {
            updateFinish();
        } else {
            mDurationContainer.setVisibility(View.VISIBLE);
            mDuration.setText(mTaskInfoHolder.getCountDownTime());
            mProgressDrawable.setLevel((int) (mTaskInfoHolder.getRation() * 10000));
            mTaskInfoHolder.addDurationCallback(this);
        }
    }

    public static class Builder extends TaskCommonDialog.Builder {
        @Override
        public TaskDurationDialog build() {
            return new TaskDurationDialog(this);
        }
    }
}
