/*
 * A FrameLayout with the same binding scheme as the other widgets. A ViewProxy is created and
 * registered on construction, and the onclick, background and visibility binding expressions from
 * XML are handed to it. setDataContext then applies the values the proxy returns. It also offers
 * toast shortcuts through MToast and startActivity/startActivityForResult helpers. These helpers
 * only act when the view's context is an Activity.
 */
package com.baidu.hao123.framework.widget.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.baidu.hao123.framework.R;
import com.baidu.hao123.framework.data.IDataContext;
import com.baidu.hao123.framework.fragment.IFragment;
import com.baidu.hao123.framework.manager.ThemeHelper;
import com.baidu.hao123.framework.widget.MToast;

public class MFrameLayout
        extends FrameLayout
        implements IDataContext, IView {

    /**
     * Assigned in initializeView by every constructor, before initializeAttr writes binding
     * expressions into it.
     */
    public ViewProxy mProxy;

    public MFrameLayout(Context context) {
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
     * When the proxy accepts the onclick or background expression, the XML listener or background
     * is cleared, so only the bound value will show. The visibility expression is registered
     * without clearing anything. mProxy must already exist.
     */
    public void initializeAttr(AttributeSet attrs, int defStyle) {
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.DataContext, defStyle, 0);
        String tmp = a.getString(R.styleable.DataContext_binding_onclick);
        if (mProxy.setBindingValue(R.styleable.DataContext_binding_onclick, tmp)) {
            setOnClickListener(null);
        }
        tmp = a.getString(R.styleable.DataContext_binding_background);
        if (mProxy.setBindingValue(R.styleable.DataContext_binding_background,
                tmp)) {
            setBackgroundResource(0);
        }
        tmp = a.getString(R.styleable.DataContext_binding_visibility);
        mProxy.setBindingValue(R.styleable.DataContext_binding_visibility, tmp);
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
    public void setBindingValue(int className, String content) {
        mProxy.setBindingValue(className, content);
    }

    @Override
    public void setDataContext(Object dataContext) {
        // Bound properties are applied only if a binding exists. A null or wrongly typed value
        // falls back: listener removed, background resource 0, visibility VISIBLE.
        mProxy.setDataContext(dataContext);
        try {
            if (mProxy
                    .hasBindingValue(R.styleable.DataContext_binding_onclick)) {
                Object clickListener = mProxy
                        .getBindingValue(R.styleable.DataContext_binding_onclick);
                if (clickListener != null
                        && clickListener instanceof OnClickListener) {
                    this.setOnClickListener((OnClickListener) clickListener);
                } else {
                    this.setOnClickListener(null);
                }
            }

            if (mProxy.hasBindingValue(R.styleable.DataContext_binding_background)) {
                Object backgroundObj = mProxy.getBindingValue(R.styleable.DataContext_binding_background);
                if (backgroundObj != null && backgroundObj instanceof Integer) {
                    ThemeHelper.setBackgroundResourceID(this, (Integer) backgroundObj);
                } else {
                    this.setBackgroundResource(0);
                }
            }

            if (mProxy.hasBindingValue(R.styleable.DataContext_binding_visibility)) {
                Object visibilityObj = mProxy.getBindingValue(R.styleable.DataContext_binding_visibility);
                if (visibilityObj != null && visibilityObj instanceof Integer) {
                    this.setVisibility(((Integer) visibilityObj).intValue());
                } else {
                    this.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            // An exception is printed, and the bindings after the failing one are not applied.
            e.printStackTrace();
        }
    }

    @Override
    public void setFragment(IFragment fragment) {
        mProxy.setFragment(fragment);
    }

    /**
     * Uses Toast.LENGTH_SHORT as the default duration.
     */
    public void showToastMessage(String message) {
        showToastMessage(message, Toast.LENGTH_SHORT);
    }

    public void showToastMessage(String message, int duration
    ) {
        MToast.showToastMessage(message, duration);
    }


    /**
     * Same default duration as the String overload, with the text taken from a string resource id.
     */
    public void showToastMessage(int resId
    ) {
        showToastMessage(resId, Toast.LENGTH_SHORT);
    }

    public void showToastMessage(int resId, int duration) {
        MToast.showToastMessage(resId, duration);
    }


    public void startActivity(String action) {
        // When the context is not an Activity, for example an application context, the call does
        // nothing and raises no error.
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            Intent intent = new Intent(action);
            activity.startActivity(intent);
        }
    }

    /**
     * A null intent is ignored. Otherwise the caller's Intent object itself gets its action
     * overwritten before it is started.
     */
    public void startActivity(String action, Intent intent) {
        if (getContext() instanceof Activity) {
            if (intent == null) {
                return;
            }
            Activity activity = (Activity) getContext();
            intent.setAction(action);
            activity.startActivity(intent);
        }
    }

    public void startActivity(Class<?> target) {
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            Intent intent = new Intent(getContext(), target);
            activity.startActivity(intent);
        }
    }

    /**
     * setClass replaces any component already in the caller's intent with target. A null intent is
     * ignored.
     */
    public void startActivity(Class<?> target, Intent intent) {
        if (getContext() instanceof Activity) {
            if (intent == null) {
                return;
            }
            Activity activity = (Activity) getContext();
            intent.setClass(getContext(), target);
            activity.startActivity(intent);
        }
    }


    /**
     * The result goes to the hosting Activity's onActivityResult, not to this view.
     */
    public void startActivityForResult(String action, int requestCode) {
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            Intent intent = new Intent(action);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public void startActivityForResult(String action, Intent intent, int requestCode) {
        if (getContext() instanceof Activity) {
            if (intent == null) {
                return;
            }
            Activity activity = (Activity) getContext();
            intent.setAction(action);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public void startActivityForResult(Class<?> target, int requestCode) {
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            Intent intent = new Intent(getContext(), target);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Overwrites the component of the caller's intent with target, then starts it for a result. A
     * null intent, or a context that is not an Activity, makes the call do nothing.
     */
    public void startActivityForResult(Class<?> target, Intent intent, int requestCode) {
        if (getContext() instanceof Activity) {
            if (intent == null) {
                return;
            }
            Activity activity = (Activity) getContext();
            intent.setClass(getContext(), target);

            activity.startActivityForResult(intent, requestCode);
        }
    }


    /**
     * The proxy must exist before initializeAttr hands it the XML binding expressions.
     */
    public MFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
        initializeAttr(attrs, 0);
    }


    public MFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeView(context);
        initializeAttr(attrs, defStyle);
    }
}
