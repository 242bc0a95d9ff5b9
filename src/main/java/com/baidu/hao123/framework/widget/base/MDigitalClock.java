/*
 * Deprecated digital clock that only joins the ViewProxy binding and registration scheme. It reads
 * no binding attributes and applies no bound values, so every IDataContext method forwards to the
 * proxy.
 */
package com.baidu.hao123.framework.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DigitalClock;

import com.baidu.hao123.framework.data.IDataContext;
import com.baidu.hao123.framework.fragment.IFragment;

@Deprecated
public class MDigitalClock extends DigitalClock implements IDataContext, IView {
    public MDigitalClock(Context context) {
        super(context);
        initializeView(context);
    }

    public MDigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The AttributeSet goes only to the superclass, and no binding attribute is read from it.
        initializeView(context);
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

    /**
     * 初始化view
     */
    public void initializeView(Context context) {
        mProxy = new ViewProxy(context, this);
        // Registration happens at construction, and onDetachedFromWindow undoes it.
        mProxy.registerView();
    }

    @Override
    public void onDetachedFromWindow() {
        // Unregisters before the superclass detach; mProxy registers again on a later attach.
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
        // This only stores the object on the proxy; nothing on the clock changes here.
        mProxy.setDataContext(datacontext);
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
     * initializeView assigns this in both constructors, so it is set before any forwarding method
     * can run.
     */
    public ViewProxy mProxy;
}
