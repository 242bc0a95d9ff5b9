/*
 * A quick-contact badge that keeps a data context and fragment in a ViewProxy but binds none of
 * its own properties. The proxy is created and registered in every constructor, and it is
 * unregistered on detach from the window.
 */
package com.baidu.hao123.framework.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.QuickContactBadge;

import com.baidu.hao123.framework.data.IDataContext;
import com.baidu.hao123.framework.fragment.IFragment;

public class MQuickContactBadge extends QuickContactBadge implements
IDataContext, IView {

    public ViewProxy mProxy;

    public MQuickContactBadge(Context context,
            AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        // No binding attributes are read, even when attrs are given.
        initializeView(context);
    }

    public MQuickContactBadge(Context context,
            AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    public MQuickContactBadge(Context context) {
        super(context);
        initializeView(context);
    }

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
        mProxy.unregisterView();
        super.onDetachedFromWindow();
    }

    public void setBindingValue(int attrId, String attrName) {
        mProxy.setBindingValue(attrId, attrName);
    }

    /**
     * Only stores the context. No property of the badge is updated from it.
     */
    public void setDataContext(Object dataContext) {
        mProxy.setDataContext(dataContext);
    }

    public void setFragment(IFragment rootFragment) {
        mProxy.setFragment(rootFragment);
    }

}
