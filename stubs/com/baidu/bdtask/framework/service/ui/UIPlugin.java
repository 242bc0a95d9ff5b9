// Stand-in for the task SDK's UI plug-in holder (com.baidu.bdtask.framework.service.ui): the toast and dialog plug-ins the host set.
package com.baidu.bdtask.framework.service.ui;

public class UIPlugin {
    private final ToastPlugin toastPlugin;
    private final DialogPlugin dialogPlugin;

    public UIPlugin(ToastPlugin toastPlugin, DialogPlugin dialogPlugin) {
        this.toastPlugin = toastPlugin;
        this.dialogPlugin = dialogPlugin;
    }

    public ToastPlugin getToastPlugin() {
        return toastPlugin;
    }

    public DialogPlugin getDialogPlugin() {
        return dialogPlugin;
    }
}
