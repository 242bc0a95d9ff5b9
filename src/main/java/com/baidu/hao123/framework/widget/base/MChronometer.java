/*
 * Chronometer that joins the ViewProxy binding and registration scheme and routes its text through
 * a TypefaceLoader for custom fonts. It reads no binding attributes. setDataContext only hands the
 * object to the proxy and applies no bound value to the view.
 */
package com.baidu.hao123.framework.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.Chronometer;

import androidx.annotation.StringRes;

import com.baidu.hao123.framework.data.IDataContext;
import com.baidu.hao123.framework.fragment.IFragment;
import com.baidu.hao123.framework.widget.fontinator.TypefaceLoader;
import com.baidu.hao123.framework.widget.fontinator.Typefaceable;

public class MChronometer extends Chronometer implements IDataContext, IView, Typefaceable {
    public MChronometer(Context context) {
        super(context);
        initializeView(context);
        // The loader is assigned after super returns, so any setText made from the superclass
        // constructor passes null to inject.
        typefaceLoader = TypefaceLoader.get(this, context, null);
    }

    public MChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
        // mProxy is created before the loader.
        typefaceLoader = TypefaceLoader.get(this, context, attrs);
    }

    public MChronometer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView(context);
        typefaceLoader = TypefaceLoader.get(this, context, attrs);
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
        mProxy.registerView();
    }

    @Override
    public void onDetachedFromWindow() {
        // The view unregisters from the proxy before the superclass detach runs, pairing with the
        // registerView done at construction.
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
        // This only stores the object; no bound property is read back or applied here.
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

    public ViewProxy mProxy;

    private TypefaceLoader typefaceLoader;

    public void setFont(String font) {
        typefaceLoader.setFont(font);
    }

    public void setFont(@StringRes int id) {
        // Resolves the string resource with the view's own resources, then sets it just as
        // setFont(String) does.
        typefaceLoader.setFont(getResources().getString(id));
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Each text update through this overload, including the chronometer's own ticks that use
        // it, goes through the loader before TextView gets it.
        Pair<CharSequence, BufferType> pair = TypefaceLoader.inject(typefaceLoader, text, type);
        super.setText(pair.first, pair.second);
    }
}
