/*
 * A MultiAutoCompleteTextView whose text, click listener, background and visibility can be bound
 * through a ViewProxy. The constructors create and register the proxy, then read binding strings
 * from the DataContext styleable. setDataContext stores a new context in the proxy and applies
 * each bound value it holds, in the order text, click, background, visibility. The proxy is
 * unregistered on detach.
 */
package com.baidu.hao123.framework.widget.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.MultiAutoCompleteTextView;

import com.baidu.hao123.framework.R;
import com.baidu.hao123.framework.data.IDataContext;
import com.baidu.hao123.framework.fragment.IFragment;
import com.baidu.hao123.framework.manager.ThemeHelper;

/**
 * 基本MultiAutoCompleteTextView，内置DataContext绑定,并支持{@link IDataContext}、
 * {@link IView}
 */
public class MMultiAutoCompleteTextView extends MultiAutoCompleteTextView
        implements IDataContext, IView {

    /**
     * Must be set by initializeView before initializeAttr or any binding call uses it.
     */
    public ViewProxy mProxy;

    public void initializeAttr(AttributeSet attrs, int defStyle) {
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.DataContext, defStyle, 0);
        String bindingText = a
                .getString(R.styleable.DataContext_binding_text);
        // When the proxy returns true for the text expression, the layout's static text is cleared
        // so only the bound value shows after setDataContext.
        if (mProxy.setBindingValue(R.styleable.DataContext_binding_text,
                bindingText)) {
            setText(null);
        }
        String oClick = a
                .getString(R.styleable.DataContext_binding_onclick);
        if (mProxy.setBindingValue(R.styleable.DataContext_binding_onclick,
                oClick)) {
            setOnClickListener(null);
        }
        String bgs = a
                .getString(R.styleable.DataContext_binding_background);
        if (mProxy.setBindingValue(
                R.styleable.DataContext_binding_background, bgs)) {
            setBackgroundResource(0);
        }
        // Visibility has no static value to clear, so its expression is only recorded.
        String visibilitys = a
                .getString(R.styleable.DataContext_binding_visibility);
        mProxy.setBindingValue(R.styleable.DataContext_binding_visibility,
                visibilitys);
        // The TypedArray must be recycled after all four strings are read.
        a.recycle();
    }

    public void initializeView(Context ctx) {
        mProxy = new ViewProxy(ctx, this);
        mProxy.registerView();
    }

    public MMultiAutoCompleteTextView(Context context) {
        super(context);
        initializeView(context);
    }

    public MMultiAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
        initializeAttr(attrs, 0);
    }

    public MMultiAutoCompleteTextView(Context context, AttributeSet attrs,
                                      int defStyle) {
        super(context, attrs, defStyle);
        // The proxy is created before initializeAttr, which writes the bindings into it.
        initializeView(context);
        initializeAttr(attrs, defStyle);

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
        try {
            // Any non-null value is shown through toString, so a bound number 42 displays as "42";
            // a null value clears the text.
            if (mProxy.hasBindingValue(R.styleable.DataContext_binding_text)) {
                Object o = mProxy
                        .getBindingValue(R.styleable.DataContext_binding_text);
                if (o != null) {
                    setText(o.toString());
                } else {
                    setText(null);
                }
            }
            if (mProxy
                    .hasBindingValue(R.styleable.DataContext_binding_onclick)) {
                Object o = mProxy
                        .getBindingValue(R.styleable.DataContext_binding_onclick);
                // A value that is not an OnClickListener removes the listener rather than keeping
                // the old one.
                if (o != null && o instanceof android.view.View.OnClickListener) {
                    setOnClickListener((android.view.View.OnClickListener) o);
                } else {
                    setOnClickListener(null);
                }
            }
            if (mProxy
                    .hasBindingValue(R.styleable.DataContext_binding_background)) {
                Object o = mProxy
                        .getBindingValue(R.styleable.DataContext_binding_background);
                if (o != null && o instanceof java.lang.Integer) {
                    ThemeHelper.setBackgroundResourceID(this, (Integer) o);
                } else {
                    setBackgroundResource(0);
                }
            }
            if (mProxy
                    .hasBindingValue(R.styleable.DataContext_binding_visibility)) {
                Object o = mProxy
                        .getBindingValue(R.styleable.DataContext_binding_visibility);
                // A null or non-Integer visibility falls back to VISIBLE; an Integer is passed to
                // setVisibility as is.
                if (o != null && o instanceof java.lang.Integer) {
                    setVisibility((Integer) o);
                } else {
                    setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            // A failure in one binding is printed and stops the rest, so later bindings keep their
            // previous state.
            e.printStackTrace();
        }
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
