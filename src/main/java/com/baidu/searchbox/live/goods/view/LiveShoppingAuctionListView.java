package com.baidu.searchbox.live.goods.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.searchbox.live.goods.adapter.LiveShoppingAuctionListAdapter;
import com.baidu.searchbox.live.goods.data.GoodsListModel;

/**
 * The auction page of the goods panel: a list of the auction lots (one LiveShoppingAuctionView a
 * row), filled by setResult; the rows report clicks to the page's listener.
 */
public class LiveShoppingAuctionListView {
    public boolean isLand;
    private final RecyclerView mRootView;
    private final LiveShoppingAuctionListAdapter mAdapter = new LiveShoppingAuctionListAdapter();

    public LiveShoppingAuctionListView(Context context, boolean isLand) {
        this.isLand = isLand;
        mRootView = new RecyclerView(context);
        mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mRootView.setLayoutManager(new LinearLayoutManager(context));
        mRootView.setAdapter(mAdapter);
    }

    public View getRootView() {
        return mRootView;
    }

    public void setOnPageEventListener(LiveShoppingListPage.OnPageEventListener listener) {
        mAdapter.setmOnPageEventListener(listener);
    }

    public void setResult(GoodsListModel model) {
        mAdapter.setData(model == null ? null : model.getShoppingItemList());
        // The adapter sends no change notification itself.
        mAdapter.notifyDataSetChanged();
    }
}
