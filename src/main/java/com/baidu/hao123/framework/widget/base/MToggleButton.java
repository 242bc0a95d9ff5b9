/*
 * A ToggleButton that binds its text, checked state, click and change listeners, background and
 * visibility to a data object through a ViewProxy, with typefaces loaded by a TypefaceLoader. All
 * three constructors create and register the proxy. The two attribute constructors then record
 * binding names and clear each bound property until data arrives. setDataContext resolves the
 * bindings in a fixed order, in which the checked state is set before the change listener is
 * rebound. onDetachedFromWindow unregisters the proxy.
 */
package com.baidu.hao123.framework.widget.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.ToggleButton;

import androidx.annotation.StringRes;

import com.baidu.hao123.framework.R;
import com.baidu.hao123.framework.data.IDataContext;
import com.baidu.hao123.framework.fragment.IFragment;
import com.baidu.hao123.framework.manager.ThemeHelper;
import com.baidu.hao123.framework.widget.fontinator.TypefaceLoader;
import com.baidu.hao123.framework.widget.fontinator.Typefaceable;

public class MToggleButton extends ToggleButton implements IDataContext, IView,
        Typefaceable {

    public ViewProxy mProxy;
    /**
     * Null while the ToggleButton constructor runs. It is assigned at the end of each constructor,
     * directly or through initializeAttr.
     */
    private TypefaceLoader typefaceLoader;

    public MToggleButton(Context context) {
        super(context);
        initializeView(context);
        // Created after super(context), so any text set during the framework constructor passes
        // through a null loader.
        typefaceLoader = TypefaceLoader.get(this, context, null);
    }

    public MToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeView(context);
        initializeAttr(context, attrs, defStyle);
    }

    public MToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
        initializeAttr(context, attrs, 0);
    }

    /**
     * Passes the binding straight to the proxy and ignores whether it was recorded.
     */
    public void setBindingValue(int bindingId, String bindingValue) {
        mProxy.setBindingValue(bindingId, bindingValue);
    }

    /**
     * Any call made during the framework constructor reaches TypefaceLoader.inject with a null
     * loader. The returned pair replaces both the text and the buffer type.
     */
    public void setText(CharSequence text, BufferType type) {
        Pair<CharSequence, BufferType> data = TypefaceLoader.inject(
                typefaceLoader, text, type);
        super.setText(data.first, data.second);
    }

    /**
     * 初始化视图层
     */
    @SuppressWarnings("deprecation")
    public void initializeView(Context context) {
        // The proxy registered here is unregistered in onDetachedFromWindow.
        mProxy = new ViewProxy(context, this);
        mProxy.registerView();
    }

    /**
     * 初始化视图属性
     */
    public void initializeAttr(Context context, AttributeSet attrs,
            int defStyle) {
        // Each recorded binding for text, checked state, click, change or background resets that
        // property: null text, unchecked, no listeners, background 0. The visibility binding is
        // only recorded.
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.DataContext, defStyle, 0);

        String indexText = a.getString(R.styleable.DataContext_binding_text);
        if (mProxy.setBindingValue(R.styleable.DataContext_binding_text,
                indexText)) {
            setText(null);
        }

        String indexIsChecked = a.getString(R.styleable.DataContext_binding_ischecked);
        if (mProxy.setBindingValue(R.styleable.DataContext_binding_ischecked,
                indexIsChecked)) {
            setChecked(false);
        }

        String indexClick = a.getString(R.styleable.DataContext_binding_onclick);
        if (mProxy.setBindingValue(R.styleable.DataContext_binding_onclick,
                indexClick)) {
            setOnClickListener(null);
        }

        String indexChanged = a.getString(R.styleable.DataContext_binding_onchanged);
        if (mProxy.setBindingValue(R.styleable.DataContext_binding_onchanged,
                indexChanged)) {
            setOnCheckedChangeListener(null);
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
        // typefaceLoader is assigned last, so setText(null) above runs without a loader.
        typefaceLoader = TypefaceLoader.get(this, context, attrs);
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
    public void setDataContext(Object data) {
        // The data goes into the proxy first, because getBindingValue resolves against it.
        mProxy.setDataContext(data);
        try {
            Object propertyValue;

            if (mProxy.hasBindingValue(R.styleable.DataContext_binding_text)) {
                propertyValue = mProxy
                        .getBindingValue(R.styleable.DataContext_binding_text);
                if (propertyValue != null) {
                    // Any value is turned into text with toString, so a spanned CharSequence loses
                    // its spans. A null value clears the text.
                    setText(propertyValue.toString());
                } else {
                    setText(null);
                }
            }

            // The checked state is applied before the change listener is rebound. When that
            // binding exists, the listener attached earlier is removed first, so it does not see
            // this change.
            if (mProxy
                    .hasBindingValue(R.styleable.DataContext_binding_ischecked)) {
                propertyValue = mProxy
                        .getBindingValue(R.styleable.DataContext_binding_ischecked);
                // Without an onchanged binding, the listener set earlier stays attached and is
                // notified by the setChecked below.
                if (mProxy
                        .hasBindingValue(R.styleable.DataContext_binding_onchanged)) {
                    setOnCheckedChangeListener(null);
                }
                // A value that is not a Boolean, including null, unchecks the button.
                if (propertyValue != null
                        && propertyValue instanceof Boolean) {
                    // 如果选择状态方法不空
                    setChecked(((Boolean) propertyValue).booleanValue());
                } else {
                    // 如果选择状态方法空
                    setChecked(false);
                }
            }

            // A null or wrong-typed click value removes the click listener.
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
                    .hasBindingValue(R.styleable.DataContext_binding_onchanged)) {
                propertyValue = mProxy
                        .getBindingValue(R.styleable.DataContext_binding_onchanged);
                // A value that is not an OnCheckedChangeListener removes the listener.
                if (propertyValue != null
                        && propertyValue instanceof android.widget.CompoundButton.OnCheckedChangeListener) {
                    android.widget.CompoundButton.OnCheckedChangeListener proxyCheckedListener = (android.widget.CompoundButton.OnCheckedChangeListener) propertyValue;
                    setOnCheckedChangeListener(proxyCheckedListener);
                } else {
                    // 如果命令方法空
                    setOnCheckedChangeListener(null);
                }
            }

            if (mProxy
                    .hasBindingValue(R.styleable.DataContext_binding_background)) {
                propertyValue = mProxy
                        .getBindingValue(R.styleable.DataContext_binding_background);
                // A value that is not an Integer sets background resource 0.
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
                // A value that is not an Integer falls back to VISIBLE.
                if (propertyValue != null
                        && propertyValue instanceof java.lang.Integer) {
                    setVisibility((java.lang.Integer) propertyValue);
                } else {
                    setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception ex) {
            // The exception is printed and swallowed. Bindings after the one that threw are not
            // applied.
            ex.printStackTrace();
        }
    }

    @Override
    public Object getDataContext() {
        return mProxy.getDataContext();
    }

    /*
     * 修改字体样式||About changing text font..
     */
    public void setFont(@StringRes int resId) {
        // Resolves the string resource to a font name and passes it on.
        setFont(getResources().getString(resId));
    }

    public void setFont(String fontName) {
        // Needs typefaceLoader, which the constructors assign.
        typefaceLoader.setFont(fontName);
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
