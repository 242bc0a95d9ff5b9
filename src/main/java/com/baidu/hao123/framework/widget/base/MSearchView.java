/*
 * Wraps the platform SearchView so it takes part in data binding. Each constructor creates and
 * registers a ViewProxy, the IDataContext methods delegate to it, and the proxy is unregistered on
 * detach.
 */
package com.baidu.hao123.framework.widget.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.SearchView;

import com.baidu.hao123.framework.data.IDataContext;
import com.baidu.hao123.framework.fragment.IFragment;

/**
 * The platform SearchView is available only from API 11, so the class is annotated for that level.
 */
@TargetApi(11)
public class MSearchView extends SearchView implements IDataContext, IView {

    public ViewProxy mProxy;

    public MSearchView(Context context) {
        super(context);
        initializeView(context);
    }

    public MSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    @Override
    public Object getDataContext() {
        return mProxy.getDataContext();
    }

    @Override
    public IFragment getFragment() {
        return mProxy.getFragment();
    }

    public void initializeView(Context context) {
        mProxy = new ViewProxy(context, this);
        mProxy.registerView();
    }

    @Override
    public void onDetachedFromWindow() {
        // The view unregisters from the proxy before the normal detach work runs.
        mProxy.unregisterView();
        super.onDetachedFromWindow();
    }

    @Override
    public void setBindingValue(int attribute, String bindingValue) {
        mProxy.setBindingValue(attribute, bindingValue);
    }

    @Override
    public void setDataContext(Object dataContext) {
        mProxy.setDataContext(dataContext);
    }

    @Override
    public void setFragment(IFragment fragment) {
        mProxy.setFragment(fragment);
    }

}
