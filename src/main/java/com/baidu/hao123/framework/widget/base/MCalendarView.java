package com.baidu.hao123.framework.widget.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CalendarView;

import com.baidu.hao123.framework.R;
import com.baidu.hao123.framework.data.IDataContext;
import com.baidu.hao123.framework.fragment.IFragment;
import com.baidu.hao123.framework.manager.ThemeHelper;

/**
 * <p>
 * a developer defined  DataBinding-enable CalendarView
 * <b>In MVVMLIB, use it in layout to support two-way-data-binding.
 * </p>
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MCalendarView extends CalendarView implements IDataContext, IView {


    /**
     * the main proxy implementation of ViewProxy
     */
    public ViewProxy mProxy;

    /**
     * constructor with Context
     *
     * @param context the current context
     */
    public MCalendarView(Context context) {
        super(context);
        initializeView(context);
    }

    /**
     * constructor with Context and AttributeSet
     *
     * @param context the current context
     * @param attrs   the current attribute set
     */
    public MCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
        // initializeView must run first, because initializeAttr uses mProxy. The single-argument
        // constructor registers no XML bindings.
        initializeAttr(attrs, 0);
    }

    /**
     * constructor with Context, AttributeSet, AttrInt
     *
     * @param context      the current context
     * @param attrs        the current attribute set
     * @param defStyleAttr the current style int value
     */
    public MCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView(context);
        initializeAttr(attrs, defStyleAttr);
    }

    /**
     * get the current data context of the ViewProxy
     *
     * @return DataContext
     */
    @Override
    public Object getDataContext() {
        return mProxy.getDataContext();
    }

    @Override
    public IFragment getFragment() {
        return mProxy.getFragment();
    }

    /**
     * initialize custom attribute to get the binding enabled string value,
     *
     * @param attrs        the current attribute set
     * @param defStyleAttr the current style int value
     */
    public void initializeAttr(AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DataContext, defStyleAttr, 0);
        String dateValue = typedArray.getString(R.styleable.DataContext_binding_date);
        // An accepted date binding replaces the XML date with the current time until
        // setDataContext supplies one.
        if (mProxy.setBindingValue(R.styleable.DataContext_binding_date, dateValue)) {
            setDate(System.currentTimeMillis());
        }
        String bgValue = typedArray.getString(R.styleable.DataContext_binding_background);
        if (mProxy.setBindingValue(R.styleable.DataContext_binding_background, bgValue)) {
            setBackgroundResource(0);
        }

        String visibilityValue = typedArray.getString(R.styleable.DataContext_binding_visibility);
        // Visibility is only registered, not reset, so the XML value stays until a data context
        // arrives.
        mProxy.setBindingValue(R.styleable.DataContext_binding_visibility, visibilityValue);

        typedArray.recycle();

    }

    /**
     * constructor the ViewProxy
     *
     * @param context the current context
     */
    public void initializeView(Context context) {
        mProxy = new ViewProxy(context, this);
        mProxy.registerView();
    }

    @Override
    public void onDetachedFromWindow() {
        // Unregister before the superclass detaches; this pairs with registerView in
        // initializeView.
        mProxy.unregisterView();
        super.onDetachedFromWindow();
    }

    @Override
    public void setBindingValue(int key, String value) {
        mProxy.setBindingValue(key, value);
    }

    @Override
    public void setDataContext(Object obj) {
        // The proxy must hold the new context before the getBindingValue calls below read from it.
        mProxy.setDataContext(obj);

        // All bindings share one try block, so an exception from one skips the bindings after it
        // and is only printed.
        try {
            if (mProxy.hasBindingValue(R.styleable.DataContext_binding_date)) {
                Object obj1 = mProxy.getBindingValue(R.styleable.DataContext_binding_date);
                // A Long is taken as milliseconds since the epoch, and an Integer is widened to it.
                // The largest Integer, 2,147,483,647, is about 24.8 days after the epoch.
                if (obj1 instanceof Long) {
                    setDate((Long) obj1);
                } else if (obj1 != null && obj1 instanceof Integer) {
                    setDate((int) obj1);
                } else {
                    setDate(System.currentTimeMillis());
                }
            }
            if (mProxy.hasBindingValue(R.styleable.DataContext_binding_background)) {
                Object obj1 = mProxy.getBindingValue(R.styleable.DataContext_binding_background);
                // An Integer is taken as a background resource id; anything else clears the
                // background.
                if (obj1 != null && obj1 instanceof Integer) {
                    ThemeHelper.setBackgroundResourceID(this, (int) obj1);
                } else {
                    setBackgroundResource(0);
                }
            }
            if (mProxy.hasBindingValue(R.styleable.DataContext_binding_visibility)) {
                Object obj1 = mProxy.getBindingValue(R.styleable.DataContext_binding_visibility);
                if (obj1 != null && obj1 instanceof Integer) {
                    setVisibility((int) obj1);
                } else {
                    // A missing or non-Integer value makes the view VISIBLE.
                    setVisibility(View.VISIBLE);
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

}
