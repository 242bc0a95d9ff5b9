/*
 * Chooses an item view type from position and model, and creates the matching view holder.
 */
package com.baidu.searchbox.live.view.recycleview.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

public interface IAdapterProxy {

    IViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    int getItemViewType(int position, Object model);

}
