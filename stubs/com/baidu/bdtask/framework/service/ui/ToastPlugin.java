// Stand-in for the task SDK's toast plug-in (com.baidu.bdtask.framework.service.ui): shows a task toast.
package com.baidu.bdtask.framework.service.ui;

import android.content.Context;

import com.baidu.bdtask.framework.ui.toast.ToastViewData;

public interface ToastPlugin {
    void showToast(Context context, ToastViewData data);
}
