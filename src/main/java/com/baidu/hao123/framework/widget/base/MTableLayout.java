package com.baidu.hao123.framework.widget.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TableLayout;
import android.widget.Toast;

import com.baidu.hao123.framework.R;
import com.baidu.hao123.framework.data.IDataContext;
import com.baidu.hao123.framework.fragment.IFragment;
import com.baidu.hao123.framework.manager.ThemeHelper;
import com.baidu.hao123.framework.widget.MToast;

/**
 * TableLayout with click, background and visibility bindings, plus helpers to start activities and
 * show toasts from inside the view.
 */
public class MTableLayout extends TableLayout implements IDataContext, IView
{
    public ViewProxy mProxy;

    public MTableLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initializeView(context);
        // initializeView must come first, since initializeAttr reads mProxy. Views built from code
        // alone declare no bindings from XML.
        initializeAttr(attrs);
    }

    public MTableLayout(Context context)
    {
        super(context);
        initializeView(context);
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

    public void initializeAttr(AttributeSet attrs) {
        // No default style is passed, so only attrs and the theme supply values.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.DataContext);
        String attrBindClickValue = a.getString(R.styleable.DataContext_binding_onclick);
        // When the binding is accepted, the click listener from XML is dropped until a data
        // context supplies one.
        if(mProxy.setBindingValue(R.styleable.DataContext_binding_onclick, attrBindClickValue))
        {
            setOnClickListener(null);
        }
        String attrBindBackGroundValue = a.getString(R.styleable.DataContext_binding_background);
        if(mProxy.setBindingValue(R.styleable.DataContext_binding_background, attrBindBackGroundValue))
        {
            setBackgroundResource(0);
        }
        String attrBindVisibilityValue = a.getString(R.styleable.DataContext_binding_visibility);
        mProxy.setBindingValue(R.styleable.DataContext_binding_visibility, attrBindVisibilityValue);
        a.recycle();
    }

    public void initializeView(Context context){
        mProxy = new ViewProxy(context, this);
        mProxy.registerView();
    }

    @Override
    public void onDetachedFromWindow() {
        // The proxy registers the view again when it is attached again.
        mProxy.unregisterView();
        super.onDetachedFromWindow();
    }

    @Override
    public void setBindingValue(int attr, String name) {
        mProxy.setBindingValue(attr, name);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setDataContext(Object dataContext)
    {
        // The new context must be stored first, because every getBindingValue below resolves
        // against it.
        mProxy.setDataContext(dataContext);
        try {
            // A null or wrongly typed bound value clears the listener, removes the background or
            // makes the view VISIBLE.
            if(mProxy.hasBindingValue(R.styleable.DataContext_binding_onclick)) {
                Object obj = mProxy.getBindingValue(R.styleable.DataContext_binding_onclick);
                if(null != obj && obj instanceof View.OnClickListener) {
                    setOnClickListener((View.OnClickListener)obj);
                } else {
                    setOnClickListener(null);
                }
            }
            if(mProxy.hasBindingValue(R.styleable.DataContext_binding_background)) {
                Object obj = mProxy.getBindingValue(R.styleable.DataContext_binding_background);
                if(null != obj && obj instanceof Integer) {
                    ThemeHelper.setBackgroundResourceID(this, (Integer) obj);
                } else {
                    setBackgroundResource(0);
                }
            }
            if(mProxy.hasBindingValue(R.styleable.DataContext_binding_visibility)) {
                Object obj = mProxy.getBindingValue(R.styleable.DataContext_binding_visibility);
                if(null != obj && obj instanceof Integer) {
                    setVisibility((Integer)obj);
                } else {
                    setVisibility(View.VISIBLE);
                }
            }
        } catch(Exception e) {
            // An exception skips the remaining bindings, but those already applied are kept.
            e.printStackTrace();
        }
    }

    @Override
    public void setFragment(IFragment fragment) {
        mProxy.setFragment(fragment);
    }
    
    /**
     * 在类里快速启动activity
     * implement method startActivity in context
     * override class name to startActivity that not inherited context
     * @param target
     */
    public void startActivity(Class<?> target) {
        // Every launch helper does nothing, with no error, unless the view's context is itself an
        // Activity, for example when it was inflated with an application context.
        if(getContext() instanceof Activity) {
            ((Activity)getContext()).startActivity(new Intent(getContext(), target));
        }
    }

    /**
     * 在类里快速启动activity，支持带参数
     * implement method startActivity in context
     * override class name to startActivity that not inherited context
     * @param target
     * @param intent
     */
    public void startActivity(Class<?> target, Intent intent) {
        if(getContext() instanceof Activity) {
            // A null intent is ignored without error.
            if(null == intent) {
                return;
            }
            // setClass replaces any component already on the caller's intent, and the caller's own
            // intent object is changed.
            intent.setClass(getContext(), target);
            ((Activity)getContext()).startActivity(intent);
        }
    }

    /**
     * 在类里快速启动activity
     * implement method startActivityForResult in context
     * override class name to startActivity that not inherited context
     * @param target
     * @param requestCode
     */
    public void startActivityForResult(Class<?> target, int requestCode) {
        // The result goes to the hosting Activity's onActivityResult, not to this view.
        if(getContext() instanceof Activity) {
            ((Activity)getContext()).startActivityForResult(new Intent(getContext(), target), requestCode);
        }
    }

    /**
     * 在类里快速启动activity，支持带参数
     * implement method startActivityForResult in context
     * override class name to startActivity that not inherited context
     * @param target
     * @param intent
     * @param requestCode
     */
    public void startActivityForResult(Class<?> target, Intent intent, int requestCode) {
        if(getContext() instanceof Activity) {
            if(null == intent) {
                return;
            }
            intent.setClass(getContext(), target);
            ((Activity)getContext()).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 在类里快速启动activity
     * implement method startActivity in context
     * @param action
     * override class name to startActivity that not inherited context
     */
    public void startActivity(String action) {
        // If no activity matches the action, startActivity throws ActivityNotFoundException, and
        // nothing here catches it.
        if(getContext() instanceof Activity) {
            ((Activity)getContext()).startActivity(new Intent(action));
        }
    }

    /**
     * 在类里快速启动activity
     * implement method startActivity in context
     * @param action
     * @param intent
     * override class name to startActivity that not inherited context
     */
    public void startActivity(String action, Intent intent) {
        if(getContext() instanceof Activity) {
            if(null == intent) {
                return;
            }
            // The caller's action is overwritten, while its extras and any component set on it are
            // kept.
            intent.setAction(action);
            ((Activity)getContext()).startActivity(intent);
        }
    }

    /**
     * 在类里快速启动activity
     * implement method startActivityForResult in context
     * @param action
     * @param requestCode
     * override class name to startActivity that not inherited context
     */
    public void startActivityForResult(String action, int requestCode) {
        if(getContext() instanceof Activity) {
            ((Activity)getContext()).startActivityForResult(new Intent(action), requestCode);
        }
    }

    /**
     * 在类里快速启动activity
     * implement method startActivityForResult in context
     * @param action
     * @param intent
     * @param requestCode
     * override class name to startActivity that not inherited context
     */
    public void startActivityForResult(String action, Intent intent, int requestCode) {
        if(getContext() instanceof Activity) {
            if(null == intent) {
                return;
            }
            intent.setAction(action);
            ((Activity)getContext()).startActivityForResult(intent, requestCode);
        }
    }
    
    /**
     * 显示toast提示
     * override class name to showToastMessage that not inherited context
     * @param message
     */
    public void showToastMessage(String message) {
        // The toast helpers forward to MToast and do not pass this view's context.
        showToastMessage(message, Toast.LENGTH_SHORT);
    }

    /**
     * 显示toast提示, 支持传入duration
     * override class name to showToastMessage that not inherited context
     * @param message
     * @param duration
     */
    public void showToastMessage(String message, int duration) {
        MToast.showToastMessage(message, duration);
    }

    /**
     * 显示toast提示, 支持传入资源ID
     * override class name to showToastMessage that not inherited context
     * @param messageId
     */
    public void showToastMessage(int messageId) {
        showToastMessage(messageId, Toast.LENGTH_SHORT);
    }

    /**
     * 显示toast提示, 支持传入资源ID，和duration
     * override class name to showToastMessage that not inherited context
     * @param messageId
     * @param duration
     */
    public void showToastMessage(int messageId, int duration) {
        MToast.showToastMessage(messageId, duration);
    }   
}
