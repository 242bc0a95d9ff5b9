/*
 * Appends footer views after a subclass's inner rows: positions below getInnerItemCount go to the
 * inner methods, and each later position maps to one footer in the order added. Footers get view
 * types counted up from TYPE_FOOTER_BASE, so onCreateViewHolder can tell them from inner types and
 * wrap the stored view directly.
 */
package com.baidu.ugc.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the module's lists: a subclass gives its rows through the inner item methods; footer
 * views added to the list follow them.
 */
public abstract class UgcRecyclerViewAdapter extends RecyclerView.Adapter<UgcRecyclerViewAdapter.RecyclerViewHolder> {

    /** A row of such a list. */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public RecyclerViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * An inner view type from this base up to base plus the footer count would be taken for a
     * footer. With 3 inner rows, position 4 gets TYPE_FOOTER_BASE + 1, which is the second footer.
     */
    private static final int TYPE_FOOTER_BASE = Integer.MIN_VALUE / 2;

    private final java.util.List<View> mFooters = new java.util.ArrayList<>();

    public abstract int getInnerItemCount();

    public abstract int getInnerViewType(int position);

    public abstract RecyclerViewHolder onCreateInnerViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindInnerViewHolder(RecyclerViewHolder holder, int position);

    public void addFooterView(View footer) {
        // A null or already added footer is ignored, so each view is shown at most once.
        if (footer != null && !mFooters.contains(footer)) {
            mFooters.add(footer);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return getInnerItemCount() + mFooters.size();
    }

    @Override
    public int getItemViewType(int position) {
        int inner = getInnerItemCount();
        return position < inner ? getInnerViewType(position) : TYPE_FOOTER_BASE + position - inner;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + mFooters.size()) {
            return new RecyclerViewHolder(mFooters.get(viewType - TYPE_FOOTER_BASE));
        }
        return onCreateInnerViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // Footer rows are not bound; their views are shown as they were added.
        if (position < getInnerItemCount()) {
            onBindInnerViewHolder(holder, position);
        }
    }
}
