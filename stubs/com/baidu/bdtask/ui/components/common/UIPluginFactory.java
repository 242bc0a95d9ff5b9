// Stand-in for the task SDK's default UI plug-ins: a system toast for task toasts, and a dialog plug-in.
package com.baidu.bdtask.ui.components.common;

import android.content.Context;
import android.widget.Toast;

import com.baidu.bdtask.framework.service.ui.DialogPlugin;
import com.baidu.bdtask.framework.service.ui.ToastPlugin;
import com.baidu.bdtask.framework.ui.toast.ToastViewData;

public final class UIPluginFactory {
    private UIPluginFactory() {
    }

    public static ToastPlugin getDefaultToastPlugin() {
        return new ToastPlugin() {
            @Override
            public void showToast(Context context, ToastViewData data) {
                if (context == null || data == null) {
                    return;
                }
                Toast.makeText(context, data.getMessage(),
                        data.getDuration() > 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        };
    }

    public static DialogPlugin getDefaultDialogPlugin() {
        return new DialogPlugin() {
        };
    }
}
