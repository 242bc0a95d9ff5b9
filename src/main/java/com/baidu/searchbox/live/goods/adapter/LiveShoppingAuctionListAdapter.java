/*
 * Shows auction goods in a RecyclerView, with every row a LiveShoppingAuctionView filled from
 * mData at bind time. The page-event listener is handed to a row only when it is created, so it
 * must be set before rows exist. setData and setDataToTop change only the list; the caller must
 * trigger the matching notify call.
 */
package com.baidu.searchbox.live.goods.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.searchbox.live.goods.view.LiveShoppingAuctionView;
import com.baidu.searchbox.live.goods.view.LiveShoppingItemDate;
import com.baidu.searchbox.live.goods.view.LiveShoppingListPage;

import java.util.ArrayList;
import java.util.List;

public class LiveShoppingAuctionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Final list whose contents are replaced, so the adapter keeps its own copy rather than the
     * caller's list.
     */
    private final List<LiveShoppingItemDate> mData = new ArrayList<>();
    private LiveShoppingListPage.OnPageEventListener mOnPageEventListener;

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the base value, so all rows share a single view type and can be recycled for any
        // position.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        View item = holder.itemView;
        if (item instanceof LiveShoppingAuctionView) {
            LiveShoppingAuctionView itemView = (LiveShoppingAuctionView) item;
            LiveShoppingItemDate itemData = null;
            // A position outside the list, or a null entry, leaves the row showing its previous
            // content.
            if (mData != null && mData.size() > position) {
                itemData = mData.get(position);
            }
            if (itemData != null) {
                itemView.update(itemData);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LiveShoppingAuctionView itemView = new LiveShoppingAuctionView(parent.getContext());
        // The listener is captured here; later calls to setmOnPageEventListener do not reach rows
        // already created.
        itemView.setOnPageEventListener(mOnPageEventListener);
        return new LiveShoppingViewHolder(itemView);
    }

    public void setData(List<LiveShoppingItemDate> data) {
        // Copies the given items; null just empties the list.
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
    }

    public void setDataToTop(LiveShoppingItemDate item) {
        if (item != null) {
            // Puts the item first and shifts the others down one position; null is ignored.
            mData.add(0, item);
        }
    }

    public void setmOnPageEventListener(LiveShoppingListPage.OnPageEventListener mOnPageEventListener) {
        this.mOnPageEventListener = mOnPageEventListener;
    }


    public static class LiveShoppingViewHolder extends RecyclerView.ViewHolder {
        private LiveShoppingViewHolder(View itemView) {
            super(itemView);
        }
    }
}
