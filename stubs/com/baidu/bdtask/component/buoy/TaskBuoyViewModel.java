// Stand-in for the task SDK's buoy view model: keeps the buoy's data for one task and hands each change to its view.
package com.baidu.bdtask.component.buoy;

import com.baidu.bdtask.framework.ui.mvvm.data.ObservableData;
import com.baidu.bdtask.model.info.TaskInfo;

public class TaskBuoyViewModel {
    static final String PROGRESS_TEMPLATE = "!(complete)/!(total)";
    static final String DONE_TEXT = "\u2713";

    private final TaskInfo taskInfo;
    private final ObservableData<TaskBuoyViewData> viewData = new ObservableData<>();

    public TaskBuoyViewModel(TaskInfo taskInfo) {
        this.taskInfo = taskInfo;
        viewData.setValue(new TaskBuoyViewData(PROGRESS_TEMPLATE, new TaskSingleProcess(0, 0), false));
    }

    public TaskInfo getTaskInfo() {
        return taskInfo;
    }

    public ObservableData<TaskBuoyViewData> getViewData() {
        return viewData;
    }

    public void updateProcess(TaskSingleProcess process, boolean completed) {
        viewData.setValue(new TaskBuoyViewData(completed ? DONE_TEXT : PROGRESS_TEMPLATE, process, completed));
    }
}
