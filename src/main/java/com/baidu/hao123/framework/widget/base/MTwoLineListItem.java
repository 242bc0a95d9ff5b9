/*
 * A deprecated TwoLineListItem that only carries a ViewProxy. Each constructor creates and
 * registers the proxy, the fragment and data context are stored in it, and detaching unregisters
 * it. No XML bindings are read and no property is updated from the data.
 */
package com.baidu.hao123.framework.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TwoLineListItem;

import com.baidu.hao123.framework.data.IDataContext;
import com.baidu.hao123.framework.fragment.IFragment;

@Deprecated
public class MTwoLineListItem extends TwoLineListItem implements IDataContext, IView {

    /**
     * Created and registered in every constructor, then unregistered in onDetachedFromWindow.
     */
    public ViewProxy mProxy;

    public MTwoLineListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeView(context);
    }

    public MTwoLineListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }
    
    public MTwoLineListItem(Context context) {
        super(context);
        initializeView(context);
    }

    /**
     * Records a binding in the proxy, but setDataContext here never reads bindings back.
     */
    public void setBindingValue(int bindingId, String bindingValue) {
        mProxy.setBindingValue(bindingId, bindingValue);
    }

    /**
     * 初始化视图层
     */
    @SuppressWarnings("deprecation")
    public void initializeView(Context context) {
        mProxy = new ViewProxy(context, this);
        mProxy.registerView();
    }

    @Override
    public IFragment getFragment() {
        return mProxy.getFragment();
    }

    @Override
    public void setFragment(IFragment fragment) {
        mProxy.setFragment(fragment);
    }

    @Override
    public void setDataContext(Object context) {
        // Only stores the data. Unlike the other widgets, no text, listener, background or
        // visibility is updated.
        mProxy.setDataContext(context);
    }

    @Override
    public Object getDataContext() {
        return mProxy.getDataContext();
    }

    /**
     * 视图层销毁
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onDetachedFromWindow() {
        // The proxy is unregistered before the framework detach runs.
        mProxy.unregisterView();
        super.onDetachedFromWindow();
    }

}
