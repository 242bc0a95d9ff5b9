/*
 * Each framework duty goes through one ViewProxy: the constructors create it and register the view
 * with its screen, and the attributes supply the binding expressions. Detaching unregisters the
 * view, and the proxy registers it again on a later attach. getDataContext returns the object last
 * given to setDataContext.
 */
package com.baidu.hao123.framework.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.baidu.hao123.framework.data.IDataContext;
import com.baidu.hao123.framework.fragment.IFragment;

/**
 * Image view whose click listener, background and visibility come from binding expressions in
 * mProxy (ViewProxy.readBindings / applyBindings), as in MFrameLayout.
 */
public class MImageView extends ImageView implements IDataContext, IView {

    /**
     * Set in initializeView during construction. The one-argument constructor reads no attributes,
     * so such a view has bindings only once setBindingValue adds them.
     */
    public ViewProxy mProxy;

    public MImageView(Context context) {
        super(context);
        initializeView(context);
    }

    public MImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
        initializeAttr(attrs, 0);
    }

    public MImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeView(context);
        initializeAttr(attrs, defStyle);
    }

    public void initializeView(Context context) {
        mProxy = new ViewProxy(context, this);
        mProxy.registerView();
    }

    /** Must run after initializeView. */
    public void initializeAttr(AttributeSet attrs, int defStyle) {
        mProxy.readBindings(attrs, defStyle);
    }

    @Override
    public void onDetachedFromWindow() {
        mProxy.unregisterView();
        super.onDetachedFromWindow();
    }

    @Override
    public Object getDataContext() {
        return mProxy.getDataContext();
    }

    @Override
    public void setDataContext(Object dataContext) {
        // Evaluates the bindings at once, so a data object whose values change later needs another
        // call before the view shows them.
        mProxy.applyBindings(dataContext);
    }

    @Override
    public void setBindingValue(int field, String value) {
        mProxy.setBindingValue(field, value);
    }

    @Override
    public IFragment getFragment() {
        return mProxy.getFragment();
    }

    @Override
    public void setFragment(IFragment fragment) {
        mProxy.setFragment(fragment);
    }
}
