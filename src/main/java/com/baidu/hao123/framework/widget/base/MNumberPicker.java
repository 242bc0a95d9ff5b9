/*
 * A number picker that can take its value, click listener, background and visibility from a bound
 * data context. Each constructor first creates a ViewProxy through initializeView. The
 * attribute-reading constructors then register the XML binding expressions with that proxy.
 * setDataContext stores the new context in the proxy and pushes each bound value onto the picker.
 * Detaching from the window unregisters the proxy.
 */
package com.baidu.hao123.framework.widget.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.NumberPicker;

import com.baidu.hao123.framework.R;
import com.baidu.hao123.framework.data.IDataContext;
import com.baidu.hao123.framework.fragment.IFragment;
import com.baidu.hao123.framework.manager.ThemeHelper;

@TargetApi(11)
public class MNumberPicker extends NumberPicker implements IDataContext,
IView {

    /**
     * Assigned in initializeView by every constructor, so it is non-null before initializeAttr or
     * any data-context, fragment or binding call forwards to it.
     */
    public ViewProxy mProxy;


    public MNumberPicker(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
        initializeView(context);
        initializeAttr(attrs, defStyle);
    }

    public MNumberPicker(Context context,
                         AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
        initializeAttr(attrs, 0);
    }

    /**
     * No XML is read here, so no bindings exist until setBindingValue is called directly.
     */
    public MNumberPicker(Context context) {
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
     * Each attribute string goes to the proxy. When setBindingValue returns true, the matching
     * property is reset to an empty form (value 0, no click listener, no background) until a data
     * context is set. Visibility is registered without a reset, so the view keeps its XML
     * visibility. The TypedArray is recycled only after the last read.
     */
    public void initializeAttr(AttributeSet attrs, int defStyle) {
        final TypedArray typeArr = getContext().obtainStyledAttributes(attrs,
                R.styleable.DataContext, defStyle, 0);
        String value = typeArr
                .getString(R.styleable.DataContext_binding_value);
        if (mProxy.setBindingValue(R.styleable.DataContext_binding_value, value))
            this.setValue(0);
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



    /**
     * Must run before initializeAttr, which dereferences mProxy.
     */
    public void initializeView(Context context) {
        mProxy = new ViewProxy(context, this);
        mProxy.registerView();
    }

    @Override
    public void onDetachedFromWindow() {
        // The proxy is unregistered before the superclass does its own detach work.
        mProxy.unregisterView();
        super.onDetachedFromWindow();
    }

    public void setBindingValue(int attrId, String attrName) {
        mProxy.setBindingValue(attrId, attrName);
    }

    /**
     * The context is stored in the proxy first, and then every bound property is read back from
     * it. Each bound property is overwritten on every call. A value of the wrong type resets the
     * property instead of keeping the old value: a binding that yields a Long or null sets value 0
     * and visibility VISIBLE. An exception in one binding skips all the bindings after it and is
     * only printed.
     */
    public void setDataContext(Object dataContext) {
        mProxy.setDataContext(dataContext);
        try {

            if (mProxy.hasBindingValue(R.styleable.DataContext_binding_value)) {
                Object value = mProxy
                        .getBindingValue(R.styleable.DataContext_binding_value);
                if (value != null && value instanceof Integer) {
                    this.setValue(((Integer) value).intValue());
                } else {
                    this.setValue(0);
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
                    // An Integer is treated as a background resource ID and applied through
                    // ThemeHelper. Anything else clears the background with resource 0.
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
