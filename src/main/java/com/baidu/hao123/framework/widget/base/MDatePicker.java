/*
 * Date picker that joins the ViewProxy binding scheme with three bindable properties: click
 * listener, background and visibility. The constructors that take attributes register those
 * expressions from the DataContext attributes. setDataContext applies each registered value, with
 * a default when it is null or of another type. The picked date itself is not bound here.
 */
package com.baidu.hao123.framework.widget.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;

import com.baidu.hao123.framework.R;
import com.baidu.hao123.framework.data.IDataContext;
import com.baidu.hao123.framework.fragment.IFragment;
import com.baidu.hao123.framework.manager.ThemeHelper;

public class MDatePicker extends DatePicker implements IDataContext, IView {
    public MDatePicker(Context context) {
        super(context);
        initializeView(context);
    }

    public MDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
        // Binding attributes are read only after initializeView, because initializeAttr calls into
        // mProxy.
        initializeAttr(attrs, 0);
    }

    public MDatePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeView(context);
        initializeAttr(attrs, defStyle);
    }

    /**
     * 获取绑定的数据对象
     * 
     * @return 绑定的数据对象
     */
    @Override
    public Object getDataContext() {
        return mProxy.getDataContext();
    }

    /**
     * 获取View所在的fragment
     * 
     * @return View所在的fragment
     */
    @Override
    public IFragment getFragment() {
        return mProxy.getFragment();
    }

    public void initializeAttr(AttributeSet attrs, int defStyle) {
        // defStyle is passed through as the default style attribute. A click or background
        // expression for which setBindingValue returns true also clears the current listener or
        // background.
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.DataContext, defStyle, 0);

        // onClick
        String onclick = a.getString(R.styleable.DataContext_binding_onclick);
        if (mProxy.setBindingValue(R.styleable.DataContext_binding_onclick, onclick)) {
            setOnClickListener(null);
        }

        // background
        String background = a.getString(R.styleable.DataContext_binding_background);
        if (mProxy.setBindingValue(R.styleable.DataContext_binding_background, background)) {
            setBackgroundResource(0);
        }

        // visibility
        String visibility = a.getString(R.styleable.DataContext_binding_visibility);
        // This is only registered, and the current visibility is kept until setDataContext runs.
        mProxy.setBindingValue(R.styleable.DataContext_binding_visibility, visibility);

        // The TypedArray is released once all three strings have been read.
        a.recycle();
    }

    /**
     * 初始化view
     */
    public void initializeView(Context context) {
        mProxy = new ViewProxy(context, this);
        mProxy.registerView();
    }

    @Override
    public void onDetachedFromWindow() {
        // The picker leaves the proxy before the superclass detach, pairing with the registerView
        // done at construction.
        mProxy.unregisterView();
        super.onDetachedFromWindow();
    }

    /**
     * 设置bindingvalue
     * 
     * @param nameId : 绑定属性名
     * @param expression : 绑定值表达式
     */
    @Override
    public void setBindingValue(int nameId, String expression) {
        mProxy.setBindingValue(nameId, expression);
    }

    /**
     * 设置绑定的数据对象
     * 
     * @param datacontext 绑定的数据对象
     */
    @Override
    public void setDataContext(Object datacontext) {
        // The object is stored on the proxy before any binding is read. The blocks below share one
        // try, so a failure in one prints its trace and skips the rest.
        this.mProxy.setDataContext(datacontext);

        try {
            // onclick
            if (this.mProxy.hasBindingValue(R.styleable.DataContext_binding_onclick)) {
                Object object = this.mProxy.getBindingValue(R.styleable.DataContext_binding_onclick);
                // Only an OnClickListener is installed; any other value or null removes the click
                // listener.
                if (object != null && object instanceof OnClickListener) {
                    setOnClickListener((OnClickListener) object);
                } else {
                    setOnClickListener(null);
                }
            }

            // background
            if (this.mProxy.hasBindingValue(R.styleable.DataContext_binding_background)) {
                Object object = this.mProxy.getBindingValue(R.styleable.DataContext_binding_background);
                // An Integer is a resource id applied through ThemeHelper; otherwise the
                // background is cleared with 0.
                if (object != null && object instanceof Integer) {
                    int id = ((Integer) object).intValue();
                    ThemeHelper.setBackgroundResourceID(this, id);
                } else {
                    setBackgroundResource(0);
                }
            }

            // visibility
            if (this.mProxy.hasBindingValue(R.styleable.DataContext_binding_visibility)) {
                Object object = this.mProxy.getBindingValue(R.styleable.DataContext_binding_visibility);
                // The Integer goes straight to setVisibility, so 8 means GONE. A missing or
                // non-Integer value makes the picker VISIBLE.
                if (object != null && object instanceof Integer) {
                    int visibility = ((Integer) object).intValue();
                    setVisibility(visibility);
                } else {
                    setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置View所在的fragment
     * 
     * @param fragment
     */
    @Override
    public void setFragment(IFragment fragment) {
        mProxy.setFragment(fragment);
    }

    /**
     * initializeView sets this from every constructor, and each IDataContext method forwards to
     * it.
     */
    public ViewProxy mProxy;
}
