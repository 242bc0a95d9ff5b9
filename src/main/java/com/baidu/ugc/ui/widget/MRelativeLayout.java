/*
 * Base for relative custom views that inflate their own layout and bind a data item, mirroring the
 * linear base class. Each constructor goes through initializeLayout: keep the context, inflate the
 * layout named by getLayoutResId, assign @ViewInject fields by reflection, then call onFindView
 * and onBindListener. These hooks run before any subclass field initializer or constructor body,
 * so any state they assign must live in fields without initializers. setDataSource and
 * notifyDataSetChanged both rerun onApplyData, and only setDataSource rebinds listeners.
 */
package com.baidu.ugc.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import java.lang.reflect.Field;

/**
 * 自定义控件基类，将{@link com.baidu.ugc.ui.widget.framework.MRelativeLayout}
 * {@link MLinearLayout}
 * 共同实现{@link ITheme} {@link ILayoutView} 的功能
 */
public abstract class MRelativeLayout<T> extends com.baidu.ugc.ui.widget.framework.MRelativeLayout
        implements ITheme, ILayoutView<T> {
    public int mPosition = 0;
    public Context mContext;
    public T mDataItem;

    public MRelativeLayout(Context context) {
        super(context);
        initializeLayout(context);
    }

    public MRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeLayout(context);

    }

    public MRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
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
        int resId = getLayoutResId();
        if (resId != 0) {
            // Attaches the inflated layout directly under this view; nothing is inflated when the
            // id is 0.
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
            // Reflection sees only fields declared by the concrete subclass. Each annotated field
            // with a non-zero id receives findViewById's result, which is null if the id is not in
            // the inflated layout.
            for (Field field : getClass().getDeclaredFields()) {
                ViewInject mViewInject = field.getAnnotation(ViewInject.class);
                if (field.isAnnotationPresent(ViewInject.class)) {
                    int id = mViewInject.value();
                    if (id != 0) {
                        field.setAccessible(true);
                        field.set(this, findViewById(id));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            // An access or type mismatch is logged and ends the scan, so any later annotated
            // fields stay unassigned.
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
    public void setDataSource(T dataItem) {
        this.mDataItem = dataItem;
        onApplyData();
        onBindListener();
        onChangeTheme();
    }

    @Override
    public T getDataSource() {
        return mDataItem;
    }

    @Override
    public void setPosition(int position) {
        this.mPosition = position;
    }

    @Override
    public void notifyDataSetChanged() {
        onApplyData();
        onChangeTheme();
    }

    public final void onChangeTheme() {
    }

}
