/*
 * Declares three hooks for a list item: its layout ID, setup from a view, and binding a value of
 * type T.
 */
package com.baidu.ugc.location;

import android.view.View;

public abstract class AbsAdapterItem<T> {

    // 完成item视图的初始化
    public abstract void init(View view);

    // 用于更新界面数据的方法
    public abstract void bindData(T data);

    // 获取布局的ID
    public abstract int getItemLayout();

}
