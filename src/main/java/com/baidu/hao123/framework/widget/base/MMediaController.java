/*
 * A MediaController that carries a ViewProxy for data context and fragment state, forwarding each
 * IDataContext and IView method to it. Unlike the list and text widgets, it reads no binding
 * attributes and applies no bound values when the context changes.
 */
package com.baidu.hao123.framework.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.MediaController;

import com.baidu.hao123.framework.data.IDataContext;
import com.baidu.hao123.framework.fragment.IFragment;

/**
 * 基本MediaController，内置DataContext绑定
 * ,并支持{@link IDataContext}、{@link IView}
 *
 */
public class MMediaController extends MediaController implements IDataContext, IView {

    /**
     * Created and registered in both constructors; unregistered when the view is detached from its
     * window.
     */
    public ViewProxy mProxy;

    public void initializeView(Context ctx) {
        mProxy = new ViewProxy(ctx, this);
        mProxy.registerView();
    }

    public MMediaController(Context context) {
        super(context);
        initializeView(context);
    }

    public MMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    @Override
    public void onDetachedFromWindow() {
        mProxy.unregisterView();
        super.onDetachedFromWindow();
    }

    @Override
    public void setBindingValue(int resourceId, String bindingValue) {
        mProxy.setBindingValue(resourceId, bindingValue);
    }

    @Override
    public void setDataContext(Object dataContext) {
        mProxy.setDataContext(dataContext);
    }

    @Override
    public Object getDataContext() {
        return mProxy.getDataContext();
    }


    @Override
    public void setFragment(IFragment fragment) {
        mProxy.setFragment(fragment);
    }

    @Override
    public IFragment getFragment() {
        return mProxy.getFragment();
    }
}
