/*
 * A TimePicker that binds its click listener, background and visibility to a data object through a
 * ViewProxy. All three constructors create and register the proxy. The two attribute constructors
 * then record binding names from XML. setDataContext resolves each recorded binding onto the view,
 * and onDetachedFromWindow unregisters the proxy.
 */
package com.baidu.hao123.framework.widget.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

import com.baidu.hao123.framework.R;
import com.baidu.hao123.framework.data.IDataContext;
import com.baidu.hao123.framework.fragment.IFragment;
import com.baidu.hao123.framework.manager.ThemeHelper;

public class MTimePicker extends TimePicker implements IDataContext, IView {

    /**
     * Created in every constructor before initializeAttr, which depends on it.
     */
    public ViewProxy mProxy;

    public MTimePicker(Context context) {
        super(context);
        initializeView(context);
    }

    public MTimePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeView(context);
        initializeAttr(attrs, defStyle);
    }

    public MTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
        initializeAttr(attrs, 0);
    }

    /**
     * Passes the binding straight to the proxy and ignores whether it was recorded.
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

    /**
     * 初始化视图属性
     */
    public void initializeAttr(AttributeSet attrs, int defStyle) {
        // When a click or background binding is recorded, that property is cleared until data
        // arrives. The visibility binding is only recorded.
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.DataContext, defStyle, 0);

        String indexClick = a.getString(R.styleable.DataContext_binding_onclick);
        if (mProxy.setBindingValue(R.styleable.DataContext_binding_onclick,
                indexClick)) {
            setOnClickListener(null);
        }

        String indexbackground = a.getString(R.styleable.DataContext_binding_background);
        if (mProxy.setBindingValue(
                R.styleable.DataContext_binding_background, indexbackground)) {
            setBackgroundResource(0);
        }

        String indexvisibility = a.getString(R.styleable.DataContext_binding_visibility);
        mProxy.setBindingValue(
                R.styleable.DataContext_binding_visibility, indexvisibility);
        a.recycle();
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
        // The data goes into the proxy first, because getBindingValue resolves against it. A null
        // or wrong-typed click value removes the listener, and a background value that is not an
        // Integer sets resource 0. A visibility value that is not an Integer falls back to
        // VISIBLE. Only the bindings that were recorded are touched.
        mProxy.setDataContext(context);
        try {
            Object propertyValue;
            if (mProxy.hasBindingValue(R.styleable.DataContext_binding_onclick)) {
                propertyValue = mProxy
                        .getBindingValue(R.styleable.DataContext_binding_onclick);
                if (propertyValue != null
                        && propertyValue instanceof android.view.View.OnClickListener) {
                    // 如果命令方法不空
                    android.view.View.OnClickListener proxyClickListener = (android.view.View.OnClickListener) propertyValue;
                    setOnClickListener(proxyClickListener);
                } else {
                    // 如果命令方法空
                    setOnClickListener(null);
                }
            }

            if (mProxy
                    .hasBindingValue(R.styleable.DataContext_binding_background)) {
                propertyValue = mProxy
                        .getBindingValue(R.styleable.DataContext_binding_background);
                if (propertyValue != null
                        && propertyValue instanceof java.lang.Integer) {
                    // 如果背景不空
                    ThemeHelper.setBackgroundResourceID(this,
                            (java.lang.Integer) propertyValue);
                } else {
                    // 如果背景空
                    setBackgroundResource(0);
                }
            }

            if (mProxy
                    .hasBindingValue(R.styleable.DataContext_binding_visibility)) {
                propertyValue = mProxy
                        .getBindingValue(R.styleable.DataContext_binding_visibility);
                if (propertyValue != null
                        && propertyValue instanceof java.lang.Integer) {
                    setVisibility((java.lang.Integer) propertyValue);
                } else {
                    setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception ex) {
            // The exception is printed and swallowed. Bindings after the one that threw are
            // skipped.
            ex.printStackTrace();
        }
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
