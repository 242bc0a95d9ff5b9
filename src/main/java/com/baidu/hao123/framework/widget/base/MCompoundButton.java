/*
 * Compound button whose checked state, click and checked-change listeners, background and
 * visibility can be bound through a ViewProxy. The constructors that take attributes register the
 * binding_* expressions and blank the matching properties. setDataContext then applies each
 * registered value, with a default for null or wrong-type values. When a checked-change binding
 * exists, the checked value is applied while that listener is detached, and the bound listener is
 * set only afterwards.
 */
package com.baidu.hao123.framework.widget.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import com.baidu.hao123.framework.R;
import com.baidu.hao123.framework.data.IDataContext;
import com.baidu.hao123.framework.fragment.IFragment;
import com.baidu.hao123.framework.manager.ThemeHelper;

public class MCompoundButton extends CompoundButton implements IDataContext, IView {
    public MCompoundButton(Context context) {
        super(context);
        // With no AttributeSet, no binding is read from the layout; bindings can still be added
        // through setBindingValue.
        initializeView(context);
    }

    public MCompoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
        initializeAttr(attrs, 0);
    }

    public MCompoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView(context);
        initializeAttr(attrs, defStyleAttr);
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

    public void initializeAttr(AttributeSet attrs, int defStyleAttr) {
        // When setBindingValue returns true, the property is reset. For example, a registered
        // onchanged expression removes any checked-change listener until setDataContext installs
        // the bound one.
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.DataContext, defStyleAttr, 0);

        // Ischecked
        String checked = a.getString(R.styleable.DataContext_binding_ischecked);
        if (mProxy.setBindingValue(R.styleable.DataContext_binding_ischecked, checked)) {
            setChecked(false);
        }

        // onClick
        String onclick = a.getString(R.styleable.DataContext_binding_onclick);
        if (mProxy.setBindingValue(R.styleable.DataContext_binding_onclick, onclick)) {
            setOnClickListener(null);
        }

        // onChanged
        String onchanged = a.getString(R.styleable.DataContext_binding_onchanged);
        if (mProxy.setBindingValue(R.styleable.DataContext_binding_onchanged, onchanged)) {
            setOnCheckedChangeListener(null);
        }

        // background
        String background = a.getString(R.styleable.DataContext_binding_background);
        if (mProxy.setBindingValue(R.styleable.DataContext_binding_background, background)) {
            setBackgroundResource(0);
        }

        // visibility
        String visibility = a.getString(R.styleable.DataContext_binding_visibility);
        // Visibility is only registered, so the button keeps its layout visibility until
        // setDataContext applies the bound value.
        mProxy.setBindingValue(R.styleable.DataContext_binding_visibility, visibility);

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
        // Each block runs only for a registered binding. All share one try, so an exception prints
        // its trace and skips the remaining blocks.
        this.mProxy.setDataContext(datacontext);

        try {

            // ischecked
            if (this.mProxy.hasBindingValue(R.styleable.DataContext_binding_ischecked)) {
                Object object = this.mProxy.getBindingValue(R.styleable.DataContext_binding_ischecked);
                // CompoundButton.setChecked calls the checked-change listener when the state
                // changes, so that listener is removed first when it is bound; otherwise a
                // listener from the previous data context would see this change made by code.
                if (this.mProxy.hasBindingValue(R.styleable.DataContext_binding_onchanged)) {
                    setOnCheckedChangeListener(null);
                }
                // Only a Boolean is used; null or any other type unchecks the button.
                if (object != null && object instanceof Boolean) {
                    setChecked(((Boolean) object).booleanValue());
                } else {
                    setChecked(false);
                }
            }

            // onClick
            if (this.mProxy.hasBindingValue(R.styleable.DataContext_binding_onclick)) {
                Object object = this.mProxy.getBindingValue(R.styleable.DataContext_binding_onclick);
                if (object != null && object instanceof OnClickListener) {
                    setOnClickListener((OnClickListener) object);
                } else {
                    setOnClickListener(null);
                }
            }

            // onChanged
            if (this.mProxy.hasBindingValue(R.styleable.DataContext_binding_onchanged)) {
                // This block comes after the checked block, so the new listener is attached after
                // the bound state is set and is not called for it. Without an onchanged binding,
                // the existing listener stays and does fire on setChecked.
                Object object = this.mProxy.getBindingValue(R.styleable.DataContext_binding_onchanged);
                if (object != null && object instanceof OnCheckedChangeListener) {
                    setOnCheckedChangeListener((OnCheckedChangeListener) object);
                } else {
                    setOnCheckedChangeListener(null);
                }
            }

            // background
            if (this.mProxy.hasBindingValue(R.styleable.DataContext_binding_background)) {
                Object object = this.mProxy.getBindingValue(R.styleable.DataContext_binding_background);
                // An Integer is a resource id applied through ThemeHelper; any other value clears
                // the background with 0.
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
                // The raw Integer goes to setVisibility, so 4 makes the button INVISIBLE; a
                // non-Integer value falls back to VISIBLE.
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
     * initializeView creates this in each constructor, and every binding method uses it. It is
     * public, so other code can reach the proxy directly.
     */
    public ViewProxy mProxy;
}
