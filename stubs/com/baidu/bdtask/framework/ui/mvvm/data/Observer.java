// Stand-in for the task SDK's data observer (com.baidu.bdtask.framework.ui.mvvm.data).
package com.baidu.bdtask.framework.ui.mvvm.data;

public interface Observer<T> {
    void onChanged(T data);
}
