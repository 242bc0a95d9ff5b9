package com.baidu.searchbox.live.view.recycleview.adapter;

/**
 * MODEL is the data type this holder receives in onBindViewHolder.
 */
public interface IViewHolder<MODEL> {

    /**
     * while View attached to window,callback this.
     */
    void onViewAttachedToWindow();

    /**
     * while View detached from window,callback this.
     */
    void onViewDetachedFromWindow();

    /**
     * when the data is binding to viewHolder,or there are a new data need to show.
     *
     * @param model    bind data.
     * @param position present position
     */
    void onBindViewHolder(MODEL model, int position);

}
