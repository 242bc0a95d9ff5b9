/*
 * A Switch that takes part in the same ViewProxy data binding as the other widgets and also
 * supports custom fonts through a TypefaceLoader. Each constructor first creates and registers the
 * proxy, then builds the loader from the attributes, or from null when there are none. Every
 * setText call is routed through TypefaceLoader.inject, and the returned pair replaces the text
 * and buffer type handed to Switch.
 */
package com.baidu.hao123.framework.widget.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.baidu.hao123.framework.data.IDataContext;
import com.baidu.hao123.framework.fragment.IFragment;
import com.baidu.hao123.framework.widget.fontinator.TypefaceLoader;
import com.baidu.hao123.framework.widget.fontinator.Typefaceable;

/**
 * Switch was added in API 14, which matches this target annotation.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class MSwitch extends Switch implements IDataContext, IView,
        Typefaceable
{
    /**
     * Assigned last in each constructor, so it is still null while the superclass constructor
     * runs.
     */
    private TypefaceLoader typefaceLoader;

    public ViewProxy mProxy;

    @SuppressLint("NewApi")
    public MSwitch(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initializeView(context);
        typefaceLoader = TypefaceLoader.get(this, context, attrs);
    }

    @SuppressLint("NewApi")
    public MSwitch(Context context)
    {
        super(context);
        initializeView(context);
        typefaceLoader = TypefaceLoader.get(this, context, null);
    }

    @SuppressLint("NewApi")
    public MSwitch(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initializeView(context);
        typefaceLoader = TypefaceLoader.get(this, context, attrs);
    }

    @Override
    public Object getDataContext()
    {
        return mProxy.getDataContext();
    }

    @Override
    public IFragment getFragment() {
        return mProxy.getFragment();
    }

    public void initializeView(Context context){
        mProxy = new ViewProxy(context, this);
        mProxy.registerView();
    }

    @Override
    public void onDetachedFromWindow() {
        // In this class the proxy is registered only by initializeView during construction.
        mProxy.unregisterView();
        super.onDetachedFromWindow();
    }

    @Override
    public void setBindingValue(int attr, String name) {
        mProxy.setBindingValue(attr, name);
    }

    @Override
    public void setDataContext(Object dataContext)
    {
        mProxy.setDataContext(dataContext);
    }

    @Override
    public void setFragment(IFragment fragment) {
        mProxy.setFragment(fragment);
    }

    public void setFont(String font) {
        typefaceLoader.setFont(font);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // inject is static and takes the loader as an argument, so it can be reached while
        // typefaceLoader is still null if the superclass constructor sets text.
        Pair fontText = TypefaceLoader.inject(typefaceLoader, text, type);
        super.setText((CharSequence) fontText.first, (TextView.BufferType) fontText.second);
    }

    /**
     * Resolves the string resource, then takes the same path as setFont(String).
     */
    public void setFont(@StringRes int resId) {
        typefaceLoader.setFont(getResources().getString(resId));
    }
}
