/*
 * Contract for views that hold one data item and a row or column position, plus a refresh call.
 */
package com.baidu.hao123.framework.widget.layoutview;

public interface ILayoutView<T> {
    /**
     * 设置数据源
     */
    public void setDataSource(T dataSource);

    public T getDataSource();

    /**
     * 设置视图对应的行或列
     */
    public void setPosition (int position);

    public void notifyDataSetChanged();
}
