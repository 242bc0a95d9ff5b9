// Stand-in for the task SDK's toast view base (com.baidu.bdtask.framework.ui.toast): a view bound to its model.
package com.baidu.bdtask.framework.ui.toast;

public abstract class BaseToastView<T extends BaseToastModel> {
    private T viewModel;

    public void bindViewModel(T viewModel) {
        this.viewModel = viewModel;
        onViewModelBind(viewModel);
    }

    public T getViewModel() {
        return viewModel;
    }

    protected abstract void onViewModelBind(T viewModel);
}
