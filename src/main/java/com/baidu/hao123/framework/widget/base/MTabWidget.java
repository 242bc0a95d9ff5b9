/*
 * A TabWidget that keeps its data context and fragment in a ViewProxy. All three constructors
 * create and register the proxy right after the superclass, and every IDataContext and IView
 * method forwards to it without touching the widget.
 */
package com.baidu.hao123.framework.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabWidget;

import com.baidu.hao123.framework.data.IDataContext;
import com.baidu.hao123.framework.fragment.IFragment;

public class MTabWidget extends TabWidget implements IDataContext, IView
{
    /**
     * Non-null from the end of construction, and public, so other code can reach the proxy
     * directly.
     */
    public ViewProxy mProxy;

    public MTabWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initializeView(context);
    }

    public MTabWidget(Context context)
    {
        super(context);
        initializeView(context);
    }

    public MTabWidget(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initializeView(context);
    }

    @Override
    public Object getDataContext()
    {
        return mProxy.getDataContext();
    }

    @Override
    public IFragment getFragment() {
        return mProxy.getFragment();
    }

    public void initializeView(Context context){
        mProxy = new ViewProxy(context, this);
        mProxy.registerView();
    }

    @Override
    public void onDetachedFromWindow() {
        // Unregistered on each detach; mProxy registers it again when the view is attached later.
        mProxy.unregisterView();
        super.onDetachedFromWindow();
    }

    @Override
    public void setBindingValue(int attr, String name) {
        // Binding names reach the proxy only through this method, since no XML binding attributes
        // are read here.
        mProxy.setBindingValue(attr, name);
    }

    @Override
    public void setDataContext(Object dataContext)
    {
        // No tab or view state is updated from the data here.
        mProxy.setDataContext(dataContext);
    }

    @Override
    public void setFragment(IFragment fragment) {
        mProxy.setFragment(fragment);
    }
}
