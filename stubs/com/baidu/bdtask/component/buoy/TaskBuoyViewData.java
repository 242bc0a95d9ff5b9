// Stand-in for the task SDK's buoy data: the text template (see TaskStringTemplateFormat), the progress and whether done.
package com.baidu.bdtask.component.buoy;

public class TaskBuoyViewData {
    private final String message;
    private final TaskSingleProcess process;
    private final boolean completed;

    public TaskBuoyViewData(String message, TaskSingleProcess process, boolean completed) {
        this.message = message;
        this.process = process;
        this.completed = completed;
    }

    public String getMessage() {
        return message;
    }

    public TaskSingleProcess getProcess() {
        return process;
    }

    public boolean isCompleted() {
        return completed;
    }
}
