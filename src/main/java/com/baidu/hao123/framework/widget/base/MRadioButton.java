/*
 * A radio button whose checked state, listeners, background, text color and visibility can come
 * from a bound data context, and whose text passes through a TypefaceLoader. Each constructor
 * creates a ViewProxy through initializeView. The attribute constructors then register the XML
 * binding expressions and build the loader from the same attributes. setDataContext pushes the
 * bound values onto the button. setText and setFont route through the loader.
 */
package com.baidu.hao123.framework.widget.base;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.StringRes;

import com.baidu.hao123.framework.R;
import com.baidu.hao123.framework.data.IDataContext;
import com.baidu.hao123.framework.fragment.IFragment;
import com.baidu.hao123.framework.manager.ThemeHelper;
import com.baidu.hao123.framework.widget.fontinator.TypefaceLoader;
import com.baidu.hao123.framework.widget.fontinator.Typefaceable;

public class MRadioButton extends RadioButton implements IDataContext,
IView, Typefaceable {

    /**
     * Created by every constructor. All data-context, fragment and binding calls go through it.
     */
    public ViewProxy mProxy;
    /**
     * Assigned by initializeAttr, or by the single-argument constructor without attributes.
     */
    private TypefaceLoader typefaceLoader;

    public MRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeView(context);
        initializeAttr(context, attrs, defStyle);
    }

    public MRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
        initializeAttr(context, attrs, 0);
    }

    /**
     * Null attributes mean the loader is built without any XML font settings.
     */
    public MRadioButton(Context context) {
        super(context);
        initializeView(context);
        typefaceLoader = TypefaceLoader.get(this, context, null);
    }

    public Object getDataContext() {
        return mProxy.getDataContext();
    }

    @Override
    public IFragment getFragment() {
        return mProxy.getFragment();
    }

    /**
     * When the proxy accepts a binding, the property is reset to an empty default: unchecked, no
     * listeners, no background. The foreground and visibility bindings are recorded without a
     * reset. The loader is created last, from the same attrs.
     */
    public void initializeAttr(Context context, AttributeSet attrs,
            int defStyle) {
        final TypedArray typeArr = getContext().obtainStyledAttributes(attrs,
                R.styleable.DataContext, defStyle, 0);
        String value = typeArr
                .getString(R.styleable.DataContext_binding_ischecked);
        if (mProxy.setBindingValue(R.styleable.DataContext_binding_ischecked,
                value))
            this.setChecked(false);
        value = typeArr.getString(R.styleable.DataContext_binding_onclick);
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
        value = typeArr.getString(R.styleable.DataContext_binding_forground);
        mProxy.setBindingValue(R.styleable.DataContext_binding_forground,
                value);
        value = typeArr
                .getString(R.styleable.DataContext_binding_visibility);
        mProxy.setBindingValue(R.styleable.DataContext_binding_visibility,
                value);
        typeArr.recycle();

        typefaceLoader = TypefaceLoader.get(this, context, attrs);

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
     * The context is stored in the proxy before the bound values are read from it. Wrong-typed
     * values reset their property to a default, except foreground. Any exception skips the
     * remaining bindings and is only printed.
     */
    public void setDataContext(Object dataContext) {
        mProxy.setDataContext(dataContext);
        try {

            if (mProxy.hasBindingValue(R.styleable.DataContext_binding_ischecked)) {
                Object value = mProxy.getBindingValue(R.styleable.DataContext_binding_ischecked);
                // The listener is cleared before setChecked so that the programmatic change does
                // not notify the previous listener. The onchanged block below then installs the
                // bound listener, so these two blocks must keep this order.
                if (mProxy.hasBindingValue(R.styleable.DataContext_binding_onchanged)) {
                    this.setOnCheckedChangeListener(null);
                }
                if (value != null && value instanceof Boolean) {
                    this.setChecked(((Boolean) value).booleanValue());
                } else {
                    this.setChecked(false);
                }
            }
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
                    ThemeHelper.setBackgroundResourceID(this, (Integer) value);                } else {
                    this.setBackgroundResource(0);
                }
            }
            if (mProxy
                    .hasBindingValue(R.styleable.DataContext_binding_forground)) {
                Object value = mProxy
                        .getBindingValue(R.styleable.DataContext_binding_forground);
                // Unlike the other bindings, a non-Integer foreground leaves the text color
                // unchanged instead of resetting it.
                if (value != null && value instanceof Integer) {
                    ThemeHelper.setTextColor(this, (Integer) value);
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

    /**
     * Relies on typefaceLoader, which every constructor assigns once its superclass constructor
     * returns.
     */
    public void setFont(String fontName) {
        typefaceLoader.setFont(fontName);
    }

    public void setFragment(IFragment rootFragment) {
        mProxy.setFragment(rootFragment);
    }

    /**
     * Every text assignment passes through TypefaceLoader.inject, which may replace both the text
     * and the buffer type. A call made while the superclass constructor is still running sees
     * typefaceLoader as null, because the field is assigned only after super returns.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        Pair<CharSequence, BufferType> pair = TypefaceLoader.inject(
                typefaceLoader, text, type);

        super.setText(pair.first, pair.second);
    }

    /**
     * Resolves the string resource and delegates to the same loader.
     */
    public void setFont(@StringRes int fontName) {
        // An unknown resource ID makes getString throw Resources.NotFoundException before the
        // loader is reached.
        Resources res = getResources();
        typefaceLoader.setFont(res.getString(fontName));
    }

}
