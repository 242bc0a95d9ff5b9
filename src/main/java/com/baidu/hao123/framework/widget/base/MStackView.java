/*
 * A StackView that keeps its data context and fragment in a ViewProxy and forwards every
 * IDataContext and IView call to it. No XML binding attributes are read, and setDataContext
 * applies nothing to the view itself.
 */
package com.baidu.hao123.framework.widget.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.StackView;

import com.baidu.hao123.framework.data.IDataContext;
import com.baidu.hao123.framework.fragment.IFragment;

/**
 * StackView exists only from API 11, hence the target annotation on the class and the NewApi
 * suppression on each constructor.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MStackView extends StackView implements IDataContext, IView
{
    /**
     * Set by initializeView in each constructor, after the StackView superclass has been built.
     */
    public ViewProxy mProxy;

    @SuppressLint("NewApi")
    public MStackView(Context context)
    {
        super(context);
        initializeView(context);
    }

    @SuppressLint("NewApi")
    public MStackView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initializeView(context);
    }

    @SuppressLint("NewApi")
    public MStackView(Context context, AttributeSet attrs, int defStyle)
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
        // Unregistered on each detach; mProxy registers it again on a later attach.
        mProxy.unregisterView();
        super.onDetachedFromWindow();
    }

    @Override
    public void setBindingValue(int attr, String name) {
        mProxy.setBindingValue(attr, name);
    }

    @Override
    public void setDataContext(Object dataContext) {
        // Only forwards the object; nothing on this view is changed here.
        mProxy.setDataContext(dataContext);
    }

    @Override
    public void setFragment(IFragment fragment) {
        mProxy.setFragment(fragment);
    }
}
