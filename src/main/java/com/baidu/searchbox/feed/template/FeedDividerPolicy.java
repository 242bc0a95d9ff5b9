package com.baidu.searchbox.feed.template;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.searchbox.feed.tab.view.FeedBasePageView;

/**
 * Decides how a feed row shows its divider once it is bound at a position of the list.
 */
public interface FeedDividerPolicy {
    void handleDivider(FeedBasePageView pageView, RecyclerView.LayoutManager layoutManager, View itemView, int position);
}
