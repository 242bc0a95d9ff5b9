/*
 * Lets an AbsoluteLayout take its click listener, background and visibility from bindings held in
 * a ViewProxy, and adds helpers for toasts and for launching activities from the hosting Activity.
 * Constructors create and register the proxy first; those given an AttributeSet then read the
 * three binding attributes from the DataContext styleable. Setting a data context asks the proxy
 * for each bound value and applies it, falling back to defaults for missing or mistyped values.
 * Detaching unregisters the proxy.
 */
package com.baidu.hao123.framework.widget.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.AbsoluteLayout;
import android.widget.Toast;

import com.baidu.hao123.framework.R;
import com.baidu.hao123.framework.data.IDataContext;
import com.baidu.hao123.framework.fragment.IFragment;
import com.baidu.hao123.framework.manager.ThemeHelper;
import com.baidu.hao123.framework.widget.MToast;

/**
 * 支持MVVM的AbsoluteLayout
 * 
 */
public class MAbsoluteLayout extends AbsoluteLayout implements
        IDataContext, IView {

    /**
     * Null until initializeView runs after the superclass constructor; initializeAttr and every
     * delegating method need it.
     */
    public ViewProxy mProxy;

    /**
     * No AttributeSet here, so no binding attribute is read and the proxy gets no binding values
     * from XML.
     */
    public MAbsoluteLayout(Context context) {
        super(context);
        initializeView(context);
    }

    @Override
    public Object getDataContext() {
        return mProxy.getDataContext();
    }

    @Override
    public IFragment getFragment() {
        return mProxy.getFragment();
    }

    /**
     * Reads the binding expressions from XML and hands each to the proxy. When the proxy accepts
     * the click or background binding, the listener or background from XML is cleared, so only the
     * value applied later in setDataContext takes effect. An absent attribute reaches the proxy as
     * null from getString.
     */
    public void initializeAttr(AttributeSet attrs, int defStyle) {
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.DataContext, defStyle, 0);
        String onclick = a
                .getString(R.styleable.DataContext_binding_onclick);
        if (mProxy.setBindingValue(
                R.styleable.DataContext_binding_onclick, onclick)) {
            setOnClickListener(null);
        }
        String background = a
                .getString(R.styleable.DataContext_binding_background);
        if (mProxy.setBindingValue(
                R.styleable.DataContext_binding_background, background)) {
            setBackgroundResource(0);
        }
        // Visibility is only stored here; the layout keeps its XML visibility until setDataContext
        // applies the bound value.
        String visibility = a
                .getString(R.styleable.DataContext_binding_visibility);
        mProxy.setBindingValue(
                R.styleable.DataContext_binding_visibility, visibility);
        // The TypedArray has to be recycled after use, as the Android API requires.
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

    /**
     * Unlike initializeAttr, this drops the proxy's boolean result, so no listener or background
     * is cleared.
     */
    public void setBindingValue(int key, String value) {
        mProxy.setBindingValue(key, value);
    }

    /**
     * Bound values are reapplied right after the context changes. Example: a visibility binding
     * that resolves to Integer 8 (View.GONE) hides the layout, while a non-Integer value resets it
     * to VISIBLE.
     */
    public void setDataContext(Object dataContext) {
        mProxy.setDataContext(dataContext);

        // An exception is printed and swallowed, and the bindings after the failing one in this
        // block are skipped.
        try {
            if (mProxy
                    .hasBindingValue(R.styleable.DataContext_binding_onclick)) {
                Object value = mProxy
                        .getBindingValue(R.styleable.DataContext_binding_onclick);
                if (value != null
                        && value instanceof OnClickListener) {
                    setOnClickListener((OnClickListener) value);
                } else {
                    setOnClickListener(null);
                }
            }
            if (mProxy
                    .hasBindingValue(R.styleable.DataContext_binding_background)) {
                Object value = mProxy
                        .getBindingValue(R.styleable.DataContext_binding_background);
                // Integer values go through ThemeHelper instead of setBackgroundResource; anything
                // else removes the background.
                if (value != null
                        && value instanceof Integer) {
                    ThemeHelper.setBackgroundResourceID(this,
                            (Integer) value);
                } else {
                    setBackgroundResource(0);
                }
            }
            if (mProxy
                    .hasBindingValue(R.styleable.DataContext_binding_visibility)) {
                Object value = mProxy
                        .getBindingValue(R.styleable.DataContext_binding_visibility);
                if (value != null
                        && value instanceof Integer) {
                    setVisibility((Integer) value);
                } else {
                    setVisibility(VISIBLE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setFragment(IFragment fragment) {
        mProxy.setFragment(fragment);
    }

    /**
     * The one-argument overloads default to Toast.LENGTH_SHORT; all four pass message and duration
     * unchanged to MToast.
     */
    public void showToastMessage(final String message) {
        showToastMessage(message, Toast.LENGTH_SHORT);
    }

    public void showToastMessage(final int message) {
        showToastMessage(message, Toast.LENGTH_SHORT);
    }

    public void showToastMessage(final String message, final int duration) {
        MToast.showToastMessage(message, duration);
    }

    public void showToastMessage(final int message, final int duration) {
        MToast.showToastMessage(message, duration);
    }

    /**
     * Each startActivity and startActivityForResult helper does nothing unless the view's context
     * is an Activity, so a view built with another context launches nothing and reports no error.
     */
    public void startActivity(String action) {
        if (getContext() instanceof Activity) {
            Activity act = (Activity) getContext();
            Intent intent = new Intent(action);
            act.startActivity(intent);
        }
    }

    public void startActivity(Class<?> cls) {
        if (getContext() instanceof Activity) {
            Activity act = (Activity) getContext();
            Intent intent = new Intent(getContext(), cls);
            act.startActivity(intent);
        }
    }

    /**
     * A null intent returns without launching. The caller's intent is changed in place: setAction
     * overwrites any action it already had.
     */
    public void startActivity(String action, Intent intent) {
        if (getContext() instanceof Activity) {
            Activity act = (Activity) getContext();
            if (null == intent) {
                return;
            }
            intent.setAction(action);
            act.startActivity(intent);
        }
    }

    /**
     * setClass points the caller's intent at cls in this context's package, replacing any
     * component it held.
     */
    public void startActivity(Class<?> cls, Intent intent) {
        if (getContext() instanceof Activity) {
            Activity act = (Activity) getContext();
            if (null == intent) {
                return;
            }
            intent.setClass(getContext(), cls);
            act.startActivity(intent);
        }
    }

    /**
     * The requestCode comes back through the hosting Activity's onActivityResult, not through this
     * view.
     */
    public void startActivityForResult(String action, int requestCode) {
        if (getContext() instanceof Activity) {
            Activity act = (Activity) getContext();
            Intent intent = new Intent(action);
            act.startActivityForResult(intent, requestCode);
        }
    }

    public void startActivityForResult(Class<?> cls, int requestCode) {
        if (getContext() instanceof Activity) {
            Activity act = (Activity) getContext();
            Intent intent = new Intent(getContext(), cls);
            act.startActivityForResult(intent, requestCode);
        }
    }

    public void startActivityForResult(String action, Intent intent,
            int requestCode) {
        if (getContext() instanceof Activity) {
            Activity act = (Activity) getContext();
            if (null == intent) {
                return;
            }
            intent.setAction(action);
            act.startActivityForResult(intent, requestCode);
        }
    }

    public void startActivityForResult(Class<?> cls, Intent intent,
            int requestCode) {
        if (getContext() instanceof Activity) {
            Activity act = (Activity) getContext();
            if (null == intent) {
                return;
            }
            intent.setClass(getContext(), cls);
            act.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * initializeView must come first because initializeAttr calls into mProxy; defStyle 0 means no
     * default style attribute.
     */
    public MAbsoluteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
        initializeAttr(attrs, 0);
    }

    public MAbsoluteLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeView(context);
        initializeAttr(attrs, defStyle);
    }
}
