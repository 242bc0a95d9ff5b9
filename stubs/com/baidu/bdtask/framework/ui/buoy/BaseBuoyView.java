// Stand-in for the task SDK's buoy view base (com.baidu.bdtask.framework.ui.buoy): the floating task view, bound to a
// view model whose data it renders each time it changes.
package com.baidu.bdtask.framework.ui.buoy;

import android.view.View;

import com.baidu.bdtask.framework.ui.mvvm.data.ObservableData;
import com.baidu.bdtask.framework.ui.mvvm.data.Observer;

public abstract class BaseBuoyView<D, VM> {
    private VM viewModel;
    private final Observer<D> observer = this::render;

    public void bindViewModel(VM viewModel, ObservableData<D> data) {
        this.viewModel = viewModel;
        data.observe(observer);
    }

    public void unbind(ObservableData<D> data) {
        data.removeObserver(observer);
    }

    public VM getViewModel() {
        return viewModel;
    }

    public abstract View getView();

    protected abstract void render(D data);
}
