/*
 * Picks and shows the dialog that matches a task's type. openDialog switches on the type string;
 * each branch builds the matching TaskCommonDialog subclass through its Builder, calls setUp and
 * then show. The stored Context is cast to Activity, so it must be one. An unknown type opens
 * nothing, and a null type throws, as any Java switch on a null String does.
 */
package com.baidu.searchbox.live.task.ui;

import android.app.Activity;
import android.content.Context;

import com.baidu.searchbox.live.task.TaskInfoHolder;
import com.baidu.searchbox.live.task.model.TaskBean;

public class TaskDialogAssist  {

    private Context mContext;

    public TaskDialogAssist(Context context) {
        mContext = context;
    }

    public void openDialog(final TaskInfoHolder taskInfo) {
        switch (taskInfo.getTaskType()) {
            case TaskBean.TYPE_COMMENT:
                openCommentDialog(taskInfo);
                break;

            case TaskBean.TYPE_DURATION:
                openDurationDialog(taskInfo);
                break;

            case TaskBean.TYPE_FOLLOW:
                openFollowDialog(taskInfo);
                break;

            case TaskBean.TYPE_VISIT:
                openVisitDialog(taskInfo);
                break;

            default:
                break;
        }
    }

    private void openCommentDialog(final TaskInfoHolder taskInfo) {
        TaskCommonDialog dialog = new TaskCommentDialog.Builder()
                .setActivity((Activity) mContext)
                .setTaskInfoHolder(taskInfo)
                .build();

        // setUp has to come first so the layout and text are in place before the dialog appears
        // and registers itself with the holder.
        dialog.setUp();
        dialog.show();
    }

    private void openDurationDialog(final TaskInfoHolder taskInfo) {
        TaskCommonDialog dialog = new TaskDurationDialog.Builder()
                .setActivity((Activity) mContext)
                .setTaskInfoHolder(taskInfo)
                .build();

        dialog.setUp();
        dialog.show();
    }

    private void openFollowDialog(final TaskInfoHolder taskInfo) {
        TaskCommonDialog dialog = new TaskFollowDialog.Builder()
                .setActivity((Activity) mContext)
                .setTaskInfoHolder(taskInfo)
                .build();

        dialog.setUp();
        dialog.show();
    }

    private void openVisitDialog(final TaskInfoHolder taskInfo) {
        TaskCommonDialog dialog = new TaskVisitDialog.Builder()
                .setActivity((Activity) mContext)
                .setTaskInfoHolder(taskInfo)
                .build();

        dialog.setUp();
        dialog.show();
    }
}
