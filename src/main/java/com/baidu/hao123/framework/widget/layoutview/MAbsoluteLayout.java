/*
 * Gives absolute-layout subclasses a fixed build and data-binding cycle. Each constructor inflates
 * the layout from getLayoutResId, fills @ViewInject fields by id, then runs the find, listener and
 * theme hooks. setDataSource stores an item and reruns onApplyData, listener binding and theming,
 * while notifyDataSetChanged reruns only data and theme.
 */
package com.baidu.hao123.framework.widget.layoutview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.baidu.hao123.framework.common.ViewInject;
import com.baidu.hao123.framework.manager.ITheme;
import com.baidu.hao123.framework.manager.ThemeManager;

import java.lang.reflect.Field;

public abstract class MAbsoluteLayout<T> extends com.baidu.hao123.framework.widget.base.MAbsoluteLayout implements ITheme, ILayoutView<T>{
    public Context mContext;
    public T mDataItem;

    public int mPosition = 0;

    public MAbsoluteLayout(Context context) {
        super(context);
        initializeLayout(context);
    }

    public MAbsoluteLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeLayout(context);
    }

    public MAbsoluteLayout(Context context, AttributeSet attrs){
        super(context, attrs);
        initializeLayout(context);
    }

    @Override
    public T getDataSource() {
        return mDataItem;
    }

    /**
     * Zero means no layout is inflated; subclasses return a layout resource id here.
     */
    public int getLayoutResId(){
        return 0;
    }

    /**
     * Runs inside every constructor, before subclass field initializers. Inflation comes first so
     * that findViewById in onInjectView can reach the children.
     */
    public void initializeLayout(Context context){
        this.mContext = context;
        seContentView();
        onInjectView();
        onFindView();
        onBindListener();
        onChangeTheme();
    }

    public void notifyDataSetChanged(){
        onApplyData();
        onChangeTheme();
    }

    /////////////////信息管理、绑定 ///////////////

    public final void onChangeTheme(){
        onChangeTheme(ThemeManager.get().getTheme());
    }

    /**
     * 绑定控件
     */
    public void onInjectView(){
        try{
            // getDeclaredFields sees only fields declared on the runtime class itself, not
            // inherited ones. An id missing from the view tree stores null in the field.
            for(Field field : getClass().getDeclaredFields()){
                if(field.isAnnotationPresent(ViewInject.class)){
                    int id = field.getAnnotation(ViewInject.class).value();
                    if(id == 0){
                        continue;
                    }
                    field.setAccessible(true);
                    field.set(this, this.findViewById(id));
                }
            }
        }catch(IllegalAccessException e){
            // The try wraps the whole loop, so one failing field, such as a type that doesn't
            // match the view, leaves later fields unset.
            e.printStackTrace();
        }catch(IllegalArgumentException e){
            e.printStackTrace();
        }
    }

    public void onFindView(){

    }

    public void seContentView(){
        int resId = getLayoutResId();
        if(resId != 0){
            // With attachToRoot true, the inflated views become direct children of this layout.
            LayoutInflater.from(mContext).inflate(resId, this, true);
        }
    }

    public void onBindListener(){

    }

    /**
     * 绑定信息源到控件
     */
    @Override
    public void setDataSource(T dataSource){
        mDataItem = dataSource;
        onApplyData();
        // Listeners are bound again for every new item, so onBindListener must tolerate repeated
        // calls.
        onBindListener();
        onChangeTheme();
    }

    public abstract void onApplyData();


    //////////////////////////外部帮助方法///////////////////////////

    public void setPosition(int position){
        mPosition = position;
    }

    ////////////////////////////////主题/////////////////////////////////
    @Override
    public void onApplyTheme(String skinType){

    }

    @Override
    public final void onChangeTheme(String skinType){
        mProxy.onChangeTheme(skinType);
    }
}
