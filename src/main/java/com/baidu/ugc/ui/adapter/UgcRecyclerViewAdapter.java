package com.baidu.ugc.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the module's lists: a subclass gives its rows through the inner item methods.
 */
public abstract class UgcRecyclerViewAdapter extends RecyclerView.Adapter<UgcRecyclerViewAdapter.RecyclerViewHolder> {

    /** A row of such a list. */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public RecyclerViewHolder(View itemView) {
            super(itemView);
        }
    }

    public abstract int getInnerItemCount();

    public abstract int getInnerViewType(int position);

    public abstract RecyclerViewHolder onCreateInnerViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindInnerViewHolder(RecyclerViewHolder holder, int position);

    @Override
    public int getItemCount() {
        return getInnerItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return getInnerViewType(position);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateInnerViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        onBindInnerViewHolder(holder, position);
    }
}
