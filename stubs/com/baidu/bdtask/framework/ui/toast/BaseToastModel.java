// Stand-in for the task SDK's toast view model (com.baidu.bdtask.framework.ui.toast): the toast data that its view observes.
package com.baidu.bdtask.framework.ui.toast;

import com.baidu.bdtask.framework.ui.mvvm.data.ObservableData;

public class BaseToastModel {
    private final ObservableData<ToastViewData> viewData = new ObservableData<>();

    public ObservableData<ToastViewData> getViewData() {
        return viewData;
    }

    public void show(ToastViewData data) {
        viewData.setValue(data);
    }
}
