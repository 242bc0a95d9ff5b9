package com.baidu.hao123.framework.widget.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.baidu.hao123.framework.R;
import com.baidu.hao123.framework.data.IDataContext;
import com.baidu.hao123.framework.fragment.IFragment;
import com.baidu.hao123.framework.manager.ThemeHelper;

/**
 * Image view whose click listener, background and visibility come from binding expressions in
 * mProxy, as in MFrameLayout.
 */
public class MImageView extends ImageView implements IDataContext, IView {

    public ViewProxy mProxy;

    public MImageView(Context context) {
        super(context);
        initializeView(context);
    }

    public MImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
        initializeAttr(attrs, 0);
    }

    public MImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeView(context);
        initializeAttr(attrs, defStyle);
    }

    public void initializeView(Context context) {
        mProxy = new ViewProxy(context, this);
        mProxy.registerView();
    }

    /** Must run after initializeView. An accepted onclick or background binding clears the XML value. */
    public void initializeAttr(AttributeSet attrs, int defStyle) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.DataContext, defStyle, 0);
        if (mProxy.setBindingValue(R.styleable.DataContext_binding_onclick,
                a.getString(R.styleable.DataContext_binding_onclick))) {
            setOnClickListener(null);
        }
        if (mProxy.setBindingValue(R.styleable.DataContext_binding_background,
                a.getString(R.styleable.DataContext_binding_background))) {
            setBackgroundResource(0);
        }
        mProxy.setBindingValue(R.styleable.DataContext_binding_visibility,
                a.getString(R.styleable.DataContext_binding_visibility));
        a.recycle();
    }

    @Override
    public void onDetachedFromWindow() {
        mProxy.unregisterView();
        super.onDetachedFromWindow();
    }

    @Override
    public Object getDataContext() {
        return mProxy.getDataContext();
    }

    /** Stores the data context, then applies the bound listener, background and visibility. */
    @Override
    public void setDataContext(Object dataContext) {
        mProxy.setDataContext(dataContext);
        if (mProxy.hasBindingValue(R.styleable.DataContext_binding_onclick)) {
            Object listener = mProxy.getBindingValue(R.styleable.DataContext_binding_onclick);
            setOnClickListener(listener instanceof OnClickListener ? (OnClickListener) listener : null);
        }
        if (mProxy.hasBindingValue(R.styleable.DataContext_binding_background)) {
            Object background = mProxy.getBindingValue(R.styleable.DataContext_binding_background);
            if (background instanceof Integer) {
                ThemeHelper.setBackgroundResourceID(this, (Integer) background);
            } else {
                setBackgroundResource(0);
            }
        }
        if (mProxy.hasBindingValue(R.styleable.DataContext_binding_visibility)) {
            Object visibility = mProxy.getBindingValue(R.styleable.DataContext_binding_visibility);
            setVisibility(visibility instanceof Integer ? (Integer) visibility : View.VISIBLE);
        }
    }

    @Override
    public void setBindingValue(int field, String value) {
        mProxy.setBindingValue(field, value);
    }

    @Override
    public IFragment getFragment() {
        return mProxy.getFragment();
    }

    @Override
    public void setFragment(IFragment fragment) {
        mProxy.setFragment(fragment);
    }
}
