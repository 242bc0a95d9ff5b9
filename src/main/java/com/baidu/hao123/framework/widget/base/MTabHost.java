/*
 * A TabHost that holds its data context and fragment in a ViewProxy and forwards each IDataContext
 * and IView call to it. It reads no binding attributes and has no three-argument constructor.
 */
package com.baidu.hao123.framework.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;

import com.baidu.hao123.framework.data.IDataContext;
import com.baidu.hao123.framework.fragment.IFragment;

public class MTabHost extends TabHost implements IDataContext, IView
{
    /**
     * Created and registered by initializeView in both constructors.
     */
    public ViewProxy mProxy;

    public MTabHost(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initializeView(context);
    }

    public MTabHost(Context context)
    {
        super(context);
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
        // The proxy registers the view again when it is attached again.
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
        // Only hands the object to the proxy; tabs and content are left unchanged here.
        mProxy.setDataContext(dataContext);
    }

    @Override
    public void setFragment(IFragment fragment) {
        mProxy.setFragment(fragment);
    }
}
