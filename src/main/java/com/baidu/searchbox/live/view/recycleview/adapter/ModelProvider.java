/*
 * Returns the model object for a given list position.
 */
package com.baidu.searchbox.live.view.recycleview.adapter;

public interface ModelProvider<T> {

    T getModel(int position);

}
