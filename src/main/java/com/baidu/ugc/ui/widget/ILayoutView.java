package com.baidu.ugc.ui.widget;

/**
 * Various UI controls that require passing in indexes can be implemented with this interface.
 */
public interface ILayoutView<T> {
    /**
     * position is the index of this view's item within its list.
     */
    void setPosition(int position);
    void setDataSource(T data);
    T getDataSource();
    void notifyDataSetChanged();
}
