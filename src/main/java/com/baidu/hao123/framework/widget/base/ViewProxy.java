package com.baidu.hao123.framework.widget.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.baidu.hao123.framework.R;
import com.baidu.hao123.framework.activity.IActivityContext;
import com.baidu.hao123.framework.fragment.IFragment;
import com.baidu.hao123.framework.manager.ITheme;
import com.baidu.hao123.framework.manager.ThemeHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * What every framework view shares: its data context, its fragment, and its binding expressions.
 * A binding expression names a value of the data context: a public field, a public method with no
 * argument, or its getter (getName / isName); dots walk on into that value ("user.name").
 */
public class ViewProxy {

    private final Context mContext;
    private final View mView;
    private final SparseArray<String> mBindings = new SparseArray<String>();
    private Object mDataContext;
    private IFragment mFragment;
    private boolean mUnregistered;

    public ViewProxy(Context context, View view) {
        mContext = context;
        mView = view;
        // A view unregistered at a detach is registered again when it is attached again.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (mUnregistered) {
                    registerView();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** Lets the screen that holds the view know of it (so it can restyle it on a theme change). */
    public void registerView() {
        mUnregistered = false;
        if (mContext instanceof IActivityContext && mView instanceof IView) {
            ((IActivityContext) mContext).registView((IView) mView);
        }
    }

    public void unregisterView() {
        mUnregistered = true;
        if (mContext instanceof IActivityContext && mView instanceof IView) {
            ((IActivityContext) mContext).unregistView((IView) mView);
        }
    }

    /** Keeps the expression for the attribute; true when there is one (an empty one is dropped). */
    public boolean setBindingValue(int key, String expression) {
        if (TextUtils.isEmpty(expression)) {
            mBindings.remove(key);
            return false;
        }
        mBindings.put(key, expression.trim());
        return true;
    }

    /**
     * Keeps the view's onclick, background and visibility expressions from its attributes; an
     * accepted onclick or background expression clears the value that XML gave the view.
     */
    public void readBindings(AttributeSet attrs, int defStyle) {
        TypedArray a = mView.getContext().obtainStyledAttributes(attrs, R.styleable.DataContext, defStyle, 0);
        if (setBindingValue(R.styleable.DataContext_binding_onclick, a.getString(R.styleable.DataContext_binding_onclick))) {
            mView.setOnClickListener(null);
        }
        if (setBindingValue(R.styleable.DataContext_binding_background,
                a.getString(R.styleable.DataContext_binding_background))) {
            mView.setBackgroundResource(0);
        }
        setBindingValue(R.styleable.DataContext_binding_visibility, a.getString(R.styleable.DataContext_binding_visibility));
        a.recycle();
    }

    /**
     * Stores the data context, then gives the view its bound listener, background and visibility
     * (no listener, background 0 or VISIBLE when the value is missing or of another kind). An
     * exception skips the bindings after it, as in MFrameLayout.
     */
    public void applyBindings(Object dataContext) {
        setDataContext(dataContext);
        try {
            if (hasBindingValue(R.styleable.DataContext_binding_onclick)) {
                Object listener = getBindingValue(R.styleable.DataContext_binding_onclick);
                mView.setOnClickListener(listener instanceof View.OnClickListener ? (View.OnClickListener) listener : null);
            }
            if (hasBindingValue(R.styleable.DataContext_binding_background)) {
                Object background = getBindingValue(R.styleable.DataContext_binding_background);
                if (background instanceof Integer) {
                    ThemeHelper.setBackgroundResourceID(mView, (Integer) background);
                } else {
                    mView.setBackgroundResource(0);
                }
            }
            if (hasBindingValue(R.styleable.DataContext_binding_visibility)) {
                Object visibility = getBindingValue(R.styleable.DataContext_binding_visibility);
                mView.setVisibility(visibility instanceof Integer ? (Integer) visibility : View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean hasBindingValue(int key) {
        return mBindings.get(key) != null;
    }

    /** The value that the attribute's expression names in the data context, or null. */
    public Object getBindingValue(int key) {
        String expression = mBindings.get(key);
        if (expression == null) {
            return null;
        }
        Object value = mDataContext;
        for (String name : expression.split("\\.")) {
            if (value == null) {
                return null;
            }
            value = readMember(value, name.trim());
        }
        return value;
    }

    private static Object readMember(Object target, String name) {
        Class<?> clazz = target.getClass();
        try {
            Field field = clazz.getField(name);
            return field.get(target);
        } catch (Exception ignored) {
            // not a public field: try the methods
        }
        String upper = name.isEmpty() ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (String methodName : new String[] {name, "get" + upper, "is" + upper}) {
            try {
                Method method = clazz.getMethod(methodName);
                return method.invoke(target);
            } catch (Exception ignored) {
                // try the next form
            }
        }
        return null;
    }

    public Object getDataContext() {
        return mDataContext;
    }

    public void setDataContext(Object dataContext) {
        mDataContext = dataContext;
    }

    public IFragment getFragment() {
        return mFragment;
    }

    public void setFragment(IFragment fragment) {
        mFragment = fragment;
    }

    /** Hands the new theme to the view, when it styles itself (ITheme.onApplyTheme). */
    public void onChangeTheme(String theme) {
        if (mView instanceof ITheme) {
            ((ITheme) mView).onApplyTheme(theme);
        }
    }
}
