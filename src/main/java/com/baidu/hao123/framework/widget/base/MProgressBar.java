/*
 * A progress bar whose progress, max, click listener, background and visibility can come from a
 * bound data context. The constructors create a ViewProxy through initializeView. The
 * attribute-reading constructors then register the XML binding expressions with it. setDataContext
 * stores the context in the proxy and copies each bound value onto the bar, with max applied
 * before progress. The proxy is unregistered when the view detaches from the window.
 */
package com.baidu.hao123.framework.widget.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.baidu.hao123.framework.R;
import com.baidu.hao123.framework.data.IDataContext;
import com.baidu.hao123.framework.fragment.IFragment;
import com.baidu.hao123.framework.manager.ThemeHelper;

public class MProgressBar extends ProgressBar implements IDataContext,
IView {

    /**
     * Created by every constructor before any other method can use it. Every data-context,
     * fragment and binding call is forwarded to it.
     */
    public ViewProxy mProxy;


    public MProgressBar(Context context, AttributeSet attrs,
                        int defStyle) {
        super(context, attrs, defStyle);
        initializeView(context);
        initializeAttr(attrs, defStyle);
    }

    public MProgressBar(Context context,
                        AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
        initializeAttr(attrs, 0);
    }

    /**
     * Reads no attributes, so bindings must be added through setBindingValue.
     */
    public MProgressBar(Context context) {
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

    /**
     * When the proxy accepts a binding (setBindingValue returns true), the property starts at an
     * empty default until setDataContext runs. Visibility is the exception: it is registered but
     * left as the XML set it.
     */
    public void initializeAttr(AttributeSet attrs, int defStyle) {
        final TypedArray typeArr = getContext().obtainStyledAttributes(attrs,
                R.styleable.DataContext, defStyle, 0);
        String value = typeArr
                .getString(R.styleable.DataContext_binding_value);
        if (mProxy.setBindingValue(R.styleable.DataContext_binding_value, value))
            this.setProgress(0);
        value = typeArr
                .getString(R.styleable.DataContext_binding_maxval);
        // ProgressBar clamps the current progress to the new max, so setMax(0) also drops any
        // progress to 0.
        if (mProxy.setBindingValue(R.styleable.DataContext_binding_maxval, value))
            this.setMax(0);
        value = typeArr
                .getString(R.styleable.DataContext_binding_onclick);
        if (mProxy.setBindingValue(R.styleable.DataContext_binding_onclick,
                value))
            this.setOnClickListener(null);
        value = typeArr
                .getString(R.styleable.DataContext_binding_background);
        if (mProxy.setBindingValue(R.styleable.DataContext_binding_background,
                value))
            this.setBackgroundResource(0);
        value = typeArr
                .getString(R.styleable.DataContext_binding_visibility);
        mProxy.setBindingValue(R.styleable.DataContext_binding_visibility,
                value);
        typeArr.recycle();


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
     * The proxy receives the context first, so every getBindingValue below resolves against it. A
     * non-Integer max or progress falls back to 0. A non-Integer visibility falls back to VISIBLE.
     * Any exception skips the remaining bindings and is only printed.
     */
    public void setDataContext(Object dataContext) {
        mProxy.setDataContext(dataContext);
        try {

            // Max is applied before progress because ProgressBar clamps progress to the current
            // max. Take max 100 with a bound max of 200 and progress of 150: this order shows 150.
            // Setting progress first would clamp it to 100.
            if (mProxy.hasBindingValue(R.styleable.DataContext_binding_maxval)) {
                Object value = mProxy
                        .getBindingValue(R.styleable.DataContext_binding_maxval);
                if (value != null && value instanceof Integer) {
                    this.setMax(((Integer) value).intValue());
                } else {
                    this.setMax(0);
                }
            }
            if (mProxy.hasBindingValue(R.styleable.DataContext_binding_value)) {
                Object value = mProxy
                        .getBindingValue(R.styleable.DataContext_binding_value);
                if (value != null && value instanceof Integer) {
                    this.setProgress(((Integer) value).intValue());
                } else {
                    this.setProgress(0);
                }
            }
            if (mProxy.hasBindingValue(R.styleable.DataContext_binding_onclick)) {
                Object value = mProxy
                        .getBindingValue(R.styleable.DataContext_binding_onclick);
                if (value != null && value instanceof OnClickListener) {
                    this.setOnClickListener((OnClickListener) value);
                } else {
                    this.setOnClickListener(null);
                }
            }
            if (mProxy
                    .hasBindingValue(R.styleable.DataContext_binding_background)) {
                Object value = mProxy
                        .getBindingValue(R.styleable.DataContext_binding_background);
                if (value != null && value instanceof Integer) {
                    // An Integer is passed to ThemeHelper as a background resource ID. Any other
                    // value clears the background.
                    ThemeHelper.setBackgroundResourceID(this, (Integer) value);                } else {
                    this.setBackgroundResource(0);
                }
            }
            if (mProxy
                    .hasBindingValue(R.styleable.DataContext_binding_visibility)) {
                Object value = mProxy
                        .getBindingValue(R.styleable.DataContext_binding_visibility);
                if (value != null && value instanceof Integer) {
                    this.setVisibility(((Integer) value).intValue());
                } else {
                    this.setVisibility(View.VISIBLE);
                }
            }




        } catch (Exception pfe) {
            pfe.printStackTrace();
        }
    }

    public void setFragment(IFragment rootFragment) {
        mProxy.setFragment(rootFragment);
    }

}
