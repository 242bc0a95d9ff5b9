/*
 * Dialog for a comment task: on top of the common layout it shows the suggested comment text and,
 * until the task is finished, a button that copies that text to the clipboard and closes the
 * dialog. Once the task is finished it shows the common award section instead.
 */
package com.baidu.searchbox.live.task.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.searchbox.live.business.R;
import com.baidu.searchbox.live.di.LiveSdkRuntime;

public class TaskCommentDialog extends TaskCommonDialog {

    private TextView mCopyComment;

    private TextView mCommentView;

    /**
     * Overrides build so the inherited setter chain used by TaskDialogAssist yields this subclass.
     */
    public static class Builder extends TaskCommonDialog.Builder{
        @Override
        public TaskCommentDialog build() {
            return new TaskCommentDialog(this);
        }
    }
    public TaskCommentDialog(Builder builder) {
        super(builder);
    }

    @Override
    public void initView() {
        super.initView();
        // Runs after super.initView, inside setUp, because mRootView only exists after inflation.
        mCopyComment = (TextView) mRootView.findViewById(R.id.task_dialog_comment);
        mCommentView = ((TextView) mRootView.findViewById(R.id.task_dialog_comment_content));

    }

    @Override
    public void updateView() {
        super.updateView();

        // Sets and shows the comment view only when there is text; otherwise the view is left as
        // laid out.
        if (!TextUtils.isEmpty(mTaskInfoHolder.getTaskText().commentText)) {
            mCommentView.setText(mTaskInfoHolder.getTaskText().commentText);
            mCommentView.setVisibility(View.VISIBLE);
        }

        if (mTaskInfoHolder.isTaskFinished()) {
            super.updateFinishTask();
        } else {
            mCopyComment.setVisibility(View.VISIBLE);
            mCopyComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) LiveSdkRuntime.INSTANCE.getAppContext()
                            .getSystemService(
                                    Context.CLIPBOARD_SERVICE);
                    // The comment text serves as both the clip label and its content.
                    ClipData textClip = ClipData.newPlainText(mTaskInfoHolder.getTaskText().commentText,
                            mTaskInfoHolder.getTaskText().commentText);
                    clipboard.setPrimaryClip(textClip);
                    dismiss();
                }
            });
        }
    }

}
