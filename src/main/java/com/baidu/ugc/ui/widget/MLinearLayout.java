/*
 * Base for linear custom views that inflate their own layout and receive a data item. Every
 * constructor runs initializeLayout, which fixes the order: store the context, inflate the layout
 * from getLayoutResId, fill @ViewInject fields, then call the onFindView and onBindListener hooks.
 * These hooks run inside the superclass constructor, so subclass field initializers and
 * constructor bodies have not yet run when they execute. setDataSource stores the item and reruns
 * onApplyData and onBindListener, while notifyDataSetChanged reruns onApplyData only.
 */
package com.baidu.ugc.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import java.lang.reflect.Field;

/**
 * 自定义控件基类，将{@link MRelativeLayout}
 * 同工程下的{@link com.baidu.ugc.ui.widget.framework.MLinearLayout}
 * 共同实现{@link ITheme} {@link ILayoutView} 的功能
 */
public abstract class MLinearLayout<T> extends com.baidu.ugc.ui.widget.framework.MLinearLayout
        implements ITheme, ILayoutView<T> {
    public int mPosition = 0;
    public Context mContext;
    public T mDataItem;

    public MLinearLayout(Context context) {
        super(context);
        initializeLayout(context);
    }

    public MLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeLayout(context);

    }

    public MLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeLayout(context);
    }

    /**
     * 控件初始化
     */
    public void initializeLayout(Context context) {
        this.mContext = context;
        seContentView();
        onInjectView();
        onFindView();
        onBindListener();
        onChangeTheme();
    }

    /**
     * 绑定Content View
     */
    public void seContentView() {
        // A resource id of 0, which is the default, means nothing is inflated and the view starts
        // empty.
        int resId = getLayoutResId();
        if (resId != 0) {
            LayoutInflater.from(mContext).inflate(resId, this, true);
        }
    }

    /**
     * 返回View ID
     *
     * @return 返回布局资源ID
     */
    public int getLayoutResId() {
        return 0;
    }

    /**
     * 注入View
     */
    public void onInjectView() {
        try {
            // Only fields declared on the runtime class itself are scanned, not fields inherited
            // from intermediate classes. An annotation value of 0 leaves the field untouched.
            for (Field field : getClass().getDeclaredFields()) {
                ViewInject mViewInject = field.getAnnotation(ViewInject.class);
                if (field.isAnnotationPresent(ViewInject.class)) {
                    int id = mViewInject.value();
                    if (id != 0) {
                        field.setAccessible(true);
                        // findViewById searches the children inflated by seContentView, which is
                        // why injection comes after it.
                        field.set(this, findViewById(id));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * 主题变更
     */
    @Override
    public final void onChangeTheme(String config) {

    }

    @Override
    public void onApplyTheme(String config) {

    }

    /**
     * 对View进行初始化查找，需要子类重载
     */
    public void onFindView() {

    }

    /**
     * 事件绑定，需要子类重载
     */
    public void onBindListener() {

    }

    /**
     * 需要子类重载，使用mDataItem变量。
     */
    public abstract void onApplyData();

    @Override
    public void setDataSource(T t) {
        this.mDataItem = t;
        onApplyData();
        // onBindListener runs again for each new data item, so listener setup in subclasses must
        // tolerate repeated calls.
        onBindListener();
        onChangeTheme();
    }

    @Override
    public T getDataSource() {
        return mDataItem;
    }

    @Override
    public void setPosition(int pos) {
        this.mPosition = pos;
    }

    @Override
    public void notifyDataSetChanged() {
        onApplyData();
        onChangeTheme();
    }

    public final void onChangeTheme() {
    }

}
