/*
 * A radio group whose click listener, checked-change listener, background and visibility can be
 * bound to a data context. Both constructors create a ViewProxy through initializeView. The
 * attribute constructor also registers the XML binding expressions. setDataContext stores the
 * context and copies each bound value onto the group. The proxy is unregistered when the view
 * detaches.
 */
package com.baidu.hao123.framework.widget.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

import com.baidu.hao123.framework.R;
import com.baidu.hao123.framework.data.IDataContext;
import com.baidu.hao123.framework.fragment.IFragment;
import com.baidu.hao123.framework.manager.ThemeHelper;

public class MRadioGroup extends RadioGroup implements IDataContext,
IView {

    /**
     * Assigned by both constructors before initializeAttr runs. Every data-context, fragment and
     * binding call is forwarded to it.
     */
    public ViewProxy mProxy;

    public MRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
        initializeAttr(attrs);
    }

    /**
     * Without attributes no binding is registered, so setDataContext changes nothing until
     * setBindingValue adds bindings.
     */
    public MRadioGroup(Context context) {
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
     * Attributes are read without a default style. When a binding is accepted, its property is
     * reset (no listeners, no background) until a context arrives. Visibility is registered but
     * keeps its XML value.
     */
    public void initializeAttr(AttributeSet attrs) {
        final TypedArray typeArr = getContext().obtainStyledAttributes(attrs,
                R.styleable.DataContext);
        String value = typeArr
                .getString(R.styleable.DataContext_binding_onclick);
        if (mProxy.setBindingValue(R.styleable.DataContext_binding_onclick,
                value))
            this.setOnClickListener(null);
        value = typeArr.getString(R.styleable.DataContext_binding_onchanged);
        if (mProxy.setBindingValue(R.styleable.DataContext_binding_onchanged,
                value))
            this.setOnCheckedChangeListener(null);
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
     * Each bound property is rewritten on every call. A value of the wrong type clears its
     * listener or background, or makes the view VISIBLE, rather than keeping the earlier value. An
     * exception in one binding skips those after it and is only printed.
     */
    public void setDataContext(Object dataContext) {
        mProxy.setDataContext(dataContext);
        try {

            if (mProxy.hasBindingValue(R.styleable.DataContext_binding_onclick)) {
                Object value = mProxy.getBindingValue(R.styleable.DataContext_binding_onclick);
                if (value != null && value instanceof OnClickListener) {
                    this.setOnClickListener((OnClickListener) value);
                } else {
                    this.setOnClickListener(null);
                }
            }
            if (mProxy
                    .hasBindingValue(R.styleable.DataContext_binding_onchanged)) {
                Object value = mProxy
                        .getBindingValue(R.styleable.DataContext_binding_onchanged);
                // Only a RadioGroup.OnCheckedChangeListener is accepted. Any other object clears
                // the listener.
                if (value != null && value instanceof OnCheckedChangeListener) {
                    this.setOnCheckedChangeListener((OnCheckedChangeListener) value);
                } else {
                    this.setOnCheckedChangeListener(null);
                }
            }
            if (mProxy
                    .hasBindingValue(R.styleable.DataContext_binding_background)) {
                Object value = mProxy
                        .getBindingValue(R.styleable.DataContext_binding_background);
                if (value != null && value instanceof Integer) {
                    // An Integer is applied through ThemeHelper as a background resource ID.
                    // Anything else clears the background.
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
