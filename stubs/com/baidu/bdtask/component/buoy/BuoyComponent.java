// Stand-in for the task SDK's buoy component: joins a task to its floating view, which it puts into (and takes out of) a
// container; each status change of the task becomes the view's progress.
package com.baidu.bdtask.component.buoy;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.baidu.bdtask.callbacks.TaskCallback;
import com.baidu.bdtask.ctrl.model.TaskStatus;
import com.baidu.bdtask.framework.ui.buoy.BaseBuoyView;
import com.baidu.bdtask.framework.utils.UiThreadUtil;
import com.baidu.bdtask.model.info.TaskInfo;

public abstract class BuoyComponent implements TaskCallback {
    private final BaseBuoyView<TaskBuoyViewData, TaskBuoyViewModel> view;
    private final TaskBuoyViewModel viewModel;
    private final TaskInfo taskInfo;
    private ViewGroup container;
    private boolean destroyed;

    public BuoyComponent(BaseBuoyView<TaskBuoyViewData, TaskBuoyViewModel> view, TaskBuoyViewModel viewModel,
                         TaskInfo taskInfo) {
        this.view = view;
        this.viewModel = viewModel;
        this.taskInfo = taskInfo;
        view.bindViewModel(viewModel, viewModel.getViewData());
        com.baidu.bdtask.BDPTask.INSTANCE.addTaskCallback(taskInfo, this);
    }

    public abstract long getFormatTotal(TaskInfo taskInfo, TaskStatus taskStatus);

    public abstract float getCurProcessRate(TaskInfo taskInfo, TaskStatus taskStatus);

    public void attachToWindow(ViewGroup parent, ViewGroup.LayoutParams params) {
        if (destroyed || parent == null) {
            return;
        }
        View v = view.getView();
        ViewParent old = v.getParent();
        if (old instanceof ViewGroup) {
            ((ViewGroup) old).removeView(v);
        }
        if (params != null) {
            parent.addView(v, params);
        } else {
            parent.addView(v);
        }
        container = parent;
    }

    public void detachFromWindow() {
        if (container != null) {
            container.removeView(view.getView());
            container = null;
        }
    }

    public boolean isValid() {
        return !destroyed && container != null;
    }

    public void destroy() {
        com.baidu.bdtask.BDPTask.INSTANCE.removeTaskCallback(taskInfo, this);
        detachFromWindow();
        view.unbind(viewModel.getViewData());
        destroyed = true;
    }

    public TaskInfo getTaskInfo() {
        return taskInfo;
    }

    @Override
    public void onChanged(TaskInfo taskInfo, TaskStatus taskStatus) {
        if (destroyed) {
            return;
        }
        TaskSingleProcess process = new TaskSingleProcess(getFormatTotal(taskInfo, taskStatus),
                getCurProcessRate(taskInfo, taskStatus));
        boolean completed = taskStatus.isCompleted();
        UiThreadUtil.runOnUiThread(() -> viewModel.updateProcess(process, completed));
    }

    @Override
    public void onError(TaskInfo taskInfo, int errorCode, String errorMsg) {
        UiThreadUtil.runOnUiThread(this::detachFromWindow);
    }
}
