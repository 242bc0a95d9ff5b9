/*
 * Wraps a RatingBar so that its rating, star count, step size, listeners, background and
 * visibility can come from a data-binding ViewProxy. Every constructor creates and registers the
 * proxy first. The attribute-taking constructors then copy the XML binding strings into it. A
 * later setDataContext call hands the data object to the proxy and writes each bound value back
 * onto the widget. The view unregisters from the proxy when it is detached from its window.
 */
package com.baidu.hao123.framework.widget.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RatingBar;

import com.baidu.hao123.framework.R;
import com.baidu.hao123.framework.data.IDataContext;
import com.baidu.hao123.framework.fragment.IFragment;
import com.baidu.hao123.framework.manager.ThemeHelper;

public class MRatingBar extends RatingBar implements IDataContext, IView {

    /**
     * Created in initializeView by every constructor, so it is non-null before initializeAttr or
     * any IDataContext method runs. It holds the binding strings, the data context and the
     * fragment.
     */
    public ViewProxy mProxy;

    /**
     * No AttributeSet reaches this constructor, so bindings can only be added later through
     * setBindingValue.
     */
    public MRatingBar(Context context) {
        super(context);
        initializeView(context);
    }

    public MRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
        initializeAttr(attrs, 0);
    }

    public MRatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeView(context);
        initializeAttr(attrs, defStyle);
    }

    @Override
    public Object getDataContext() {
        return mProxy.getDataContext();
    }

    @Override
    public IFragment getFragment() {
        return mProxy.getFragment();
    }

    public void initializeAttr(AttributeSet attrs, int defStyle) {
        // Each R.styleable index below serves two purposes: it indexes this TypedArray, and it is
        // the attribute key given to the proxy. setDataContext later finds the value again with
        // that same key.
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.DataContext, defStyle, 0);

        int value = 0;

        value = R.styleable.DataContext_binding_value;
        String valueStr = a.getString(value);
        // When the proxy returns true for a binding, the property is reset to a neutral value,
        // here a rating of 0, until setDataContext supplies the bound one.
        if (mProxy.setBindingValue(value, valueStr)) {
            setRating(0);
        }

        value = R.styleable.DataContext_binding_maxval;
        String maxValStr = a.getString(value);
        if (mProxy.setBindingValue(value, maxValStr)) {
            setNumStars(0);
        }

        value = R.styleable.DataContext_binding_perval;
        String perValStr = a.getString(value);
        if (mProxy.setBindingValue(value, perValStr)) {
            setStepSize(0);
        }

        value = R.styleable.DataContext_binding_onclick;
        String onClickStr = a.getString(value);
        if (mProxy.setBindingValue(value, onClickStr)) {
            setOnClickListener(null);
        }

        value = R.styleable.DataContext_binding_onchanged;
        String onChangeStr = a.getString(value);
        if (mProxy.setBindingValue(value, onChangeStr)) {
            setOnRatingBarChangeListener(null);
        }

        value = R.styleable.DataContext_binding_background;
        String backgroundStr = a.getString(value);
        if (mProxy.setBindingValue(value, backgroundStr)) {
            setBackgroundResource(0);
        }

        value = R.styleable.DataContext_binding_visibility;
        String visibilityStr = a.getString(value);
        // Visibility is stored but never reset here, whatever the proxy returns, so the view keeps
        // its current visibility until setDataContext runs.
        mProxy.setBindingValue(value, visibilityStr);

        // Recycled only after every attribute has been read, because a TypedArray must not be used
        // once it is recycled.
        a.recycle();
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

    @Override
    public void setBindingValue(int attribute, String bindingValue) {
        mProxy.setBindingValue(attribute, bindingValue);
    }

    @Override
    public void setDataContext(Object dataContext) {
        // The proxy gets the new data context first, so every hasBindingValue and getBindingValue
        // lookup below resolves against it.
        mProxy.setDataContext(dataContext);

        try {
            int value = 0;

            // The star count is applied before the rating, because RatingBar converts a rating to
            // progress using the current star count.
            value = R.styleable.DataContext_binding_maxval;
            boolean has = mProxy.hasBindingValue(value);
            if (has) {
                Object val = mProxy.getBindingValue(value);
                // The bound object's type must match exactly. A Long or String here falls to the
                // else branch and sets zero stars.
                if (val != null && val instanceof Integer) {
                    this.setNumStars((Integer) val);
                } else {
                    this.setNumStars(0);
                }
            }

            value = R.styleable.DataContext_binding_value;
            has = mProxy.hasBindingValue(value);
            if (has) {
                Object val = mProxy.getBindingValue(value);
                // Only a Float is accepted, so a Double of 3.5 does not count and resets the
                // rating to 0.
                if (val != null && val instanceof Float) {
                    this.setRating((Float) val);
                } else {
                    this.setRating(0);
                }
            }

            value = R.styleable.DataContext_binding_perval;
            has = mProxy.hasBindingValue(value);
            if (has) {
                Object val = mProxy.getBindingValue(value);
                if (val != null && val instanceof Float) {
                    this.setStepSize((Float) val);
                } else {
                    this.setStepSize(0);
                }
            }

            value = R.styleable.DataContext_binding_onclick;
            has = mProxy.hasBindingValue(value);
            if (has) {
                Object val = mProxy.getBindingValue(value);
                if (val != null && val instanceof OnClickListener) {
                    this.setOnClickListener((OnClickListener) val);
                } else {
                    this.setOnClickListener(null);
                }
            }

            value = R.styleable.DataContext_binding_onchanged;
            has = mProxy.hasBindingValue(value);
            if (has) {
                Object val = mProxy.getBindingValue(value);
                if (val != null && val instanceof OnRatingBarChangeListener) {
                    this.setOnRatingBarChangeListener((OnRatingBarChangeListener) val);
                } else {
                    this.setOnRatingBarChangeListener(null);
                }
            }

            value = R.styleable.DataContext_binding_background;
            has = mProxy.hasBindingValue(value);
            if (has) {
                Object val = mProxy.getBindingValue(value);
                if (val != null && val instanceof Integer) {
                    // An Integer is treated as a background resource ID and applied through
                    // ThemeHelper. Any other value clears the background.
                    ThemeHelper.setBackgroundResourceID(this, (Integer) val);
                } else {
                    this.setBackgroundResource(0);
                }
            }

            value = R.styleable.DataContext_binding_visibility;
            has = mProxy.hasBindingValue(value);
            if (has) {
                Object val = mProxy.getBindingValue(value);
                if (val != null && val instanceof Integer) {
                    this.setVisibility((Integer) val);
                } else {
                    // A missing or mistyped visibility falls back to VISIBLE, while the other
                    // properties fall back to 0 or null.
                    this.setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception e) {
            // An exception from any step ends up here. Steps already done stay applied, and the
            // later bindings in the try block are skipped.
            e.printStackTrace();
        }

    }

    @Override
    public void setFragment(IFragment fragment) {
        mProxy.setFragment(fragment);
    }

}
