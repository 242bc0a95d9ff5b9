package com.baidu.searchbox.feed.template;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Decides how a feed row shows its divider once the list's adapter binds it at a position.
 */
public interface FeedDividerPolicy {
    void handleDivider(RecyclerView.Adapter<?> adapter, RecyclerView.LayoutManager layoutManager, View itemView, int position);
}
