/*
 * A Spinner whose data context and fragment are kept in a ViewProxy, which each constructor
 * creates and registers. setDataContext only forwards the object. No binding attributes are read
 * from XML here, so binding names arrive only through setBindingValue.
 */
package com.baidu.hao123.framework.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

import com.baidu.hao123.framework.data.IDataContext;
import com.baidu.hao123.framework.fragment.IFragment;

public class MSpinner extends Spinner implements IDataContext, IView
{
    /**
     * Assigned in initializeView, which every constructor calls right after super, so it is
     * non-null once construction ends.
     */
    public ViewProxy mProxy;

    public MSpinner(Context context)
    {
        super(context);
        initializeView(context);
    }

    public MSpinner(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initializeView(context);
    }

    public MSpinner(Context context, AttributeSet attrs, int defStyle)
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
        // The proxy is unregistered on every detach and registered again on the next attach.
        mProxy.unregisterView();
        super.onDetachedFromWindow();
    }

    @Override
    public void setBindingValue(int attr, String name) {
        mProxy.setBindingValue(attr, name);
    }

    @Override
    public void setDataContext(Object dataContext)
    {
        // No property of the spinner is updated here; the object is only handed to the proxy.
        mProxy.setDataContext(dataContext);
    }

    @Override
    public void setFragment(IFragment fragment) {
        mProxy.setFragment(fragment);
    }
}
