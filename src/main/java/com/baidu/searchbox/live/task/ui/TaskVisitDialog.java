/*
 * A task dialog for a visit task that shows the finished state every time its view is updated.
 */
package com.baidu.searchbox.live.task.ui;

public class TaskVisitDialog extends TaskCommonDialog {
    public TaskVisitDialog(Builder builder) {
        super(builder);
    }

    @Override
    public void updateView() {
        super.updateView();
        // Runs after the base update, so the finished state is applied on top of it.
        super.updateFinishTask();
    }

    public static class Builder extends TaskCommonDialog.Builder {

        @Override
        public TaskVisitDialog build() {
            return new TaskVisitDialog(this);
        }
    }
}
