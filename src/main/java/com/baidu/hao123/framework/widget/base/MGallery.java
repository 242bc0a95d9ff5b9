/*
 * A Gallery that forwards its data-context, fragment and binding calls to a ViewProxy, which each
 * constructor creates and registers. The proxy is unregistered when the view is detached. It reads
 * no XML binding attributes, and setDataContext only hands the context to the proxy without
 * applying bound values to the view.
 */
package com.baidu.hao123.framework.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

import com.baidu.hao123.framework.data.IDataContext;
import com.baidu.hao123.framework.fragment.IFragment;

public class MGallery extends Gallery implements IDataContext, IView {

    /**
     * Assigned by initializeView in every constructor. Each forwarding method dereferences it.
     */
    public ViewProxy mProxy;

    public MGallery(Context context) {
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

    @Override
    public void onDetachedFromWindow() {
        // The proxy is unregistered on each detach and registered again on the next attach.
        mProxy.unregisterView();
        super.onDetachedFromWindow();
    }

    @Override
    public void setBindingValue(int className, String content) {
        mProxy.setBindingValue(className, content);
    }

    /**
     * Only the proxy receives the context; no property of the gallery changes here.
     */
    @Override
    public void setDataContext(Object dataContext) {
        mProxy.setDataContext(dataContext);
    }

    @Override
    public void setFragment(IFragment fragment) {
        mProxy.setFragment(fragment);
    }
    public MGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    public MGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeView(context);
    }

}
