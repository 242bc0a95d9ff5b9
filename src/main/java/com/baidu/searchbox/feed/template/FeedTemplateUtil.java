/*
 * Supplies one shared divider policy for the feed list. The policy does no drawing of its own: for
 * each row view that is a FeedTemplate, it passes the adapter, layout manager, view and position
 * on to that row's own policy.
 */
package com.baidu.searchbox.feed.template;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.searchbox.feed.base.FeedTemplate;

/**
 * Helpers of the feed row templates.
 */
public final class FeedTemplateUtil {
    /** Hands each row to its own divider policy, where the row has one. */
    private static final FeedDividerPolicy DEFAULT_DIVIDER_POLICY = new FeedDividerPolicy() {
        @Override
        public void handleDivider(RecyclerView.Adapter<?> adapter, RecyclerView.LayoutManager layoutManager, View itemView,
                                  int position) {
            if (itemView instanceof FeedTemplate) {
                Object policy = ((FeedTemplate) itemView).getFeedDividerPolicy();
                // Rows whose template gives no policy, or an object of another type, get no
                // divider handling.
                if (policy instanceof FeedDividerPolicy) {
                    ((FeedDividerPolicy) policy).handleDivider(adapter, layoutManager, itemView, position);
                }
            }
        }
    };

    private FeedTemplateUtil() {
    }

    public static FeedDividerPolicy getFeedDividerPolicy() {
        return DEFAULT_DIVIDER_POLICY;
    }
}
