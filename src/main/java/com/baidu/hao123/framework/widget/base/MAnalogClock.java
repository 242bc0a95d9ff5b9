/*
 * Adds data-context, binding and fragment support to AnalogClock by forwarding each call to a
 * ViewProxy created for this clock. Unlike the abstract wrappers, this class can be used directly
 * in layouts. Each constructor registers the proxy after the superclass constructor, and detaching
 * unregisters it.
 */
package com.baidu.hao123.framework.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AnalogClock;

import com.baidu.hao123.framework.data.IDataContext;
import com.baidu.hao123.framework.fragment.IFragment;

/**
 * 支持MVVM的AnalogClock
 * 
 */
public class MAnalogClock extends AnalogClock implements
        IDataContext, IView {

    /**
     * Null until initializeView runs right after the superclass constructor; every delegating
     * method needs it set.
     */
    public ViewProxy mProxy;

    public MAnalogClock(Context context) {
        super(context);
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

    /**
     * The proxy is unregistered on each detach but registered only in initializeView, so it is not
     * registered again on reattach.
     */
    @Override
    public void onDetachedFromWindow() {
        mProxy.unregisterView();
        super.onDetachedFromWindow();
    }

    public void setBindingValue(int key, String value) {
        mProxy.setBindingValue(key, value);
    }

    public void setDataContext(Object dataContext) {
        mProxy.setDataContext(dataContext);
    }

    @Override
    public void setFragment(IFragment fragment) {
        mProxy.setFragment(fragment);
    }

    public MAnalogClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    public MAnalogClock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeView(context);
    }

}
