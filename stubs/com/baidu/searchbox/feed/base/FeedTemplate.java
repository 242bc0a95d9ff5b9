// Stand-in for the feed SDK's template contract (com.baidu.searchbox.feed.base): what a feed row view does for the list
// (bind a model, channel, font size, night mode, refresh time, child clicks).
package com.baidu.searchbox.feed.base;

import android.content.Context;
import android.view.View;

import com.baidu.searchbox.feed.model.FeedBaseModel;

import java.util.Map;

public interface FeedTemplate extends View.OnClickListener {
    FeedBaseModel getFeedModel();

    void setOnChildViewClickListener(OnChildViewClickListener listener);

    void initialize(Context context);

    void update(FeedBaseModel model, Map<String, Object> options);

    void setChannelId(String channelId);

    void applyFeedNightMode();

    void applyFontSize();

    void applyRoundUiPolicy();

    void hideBottomDivider(boolean isHide);

    void updateRefreshTime();

    void onFeedNightModeChanged(boolean isNightMode);

    void onFontSizeChanged(int size);

    void setOnPreDrawListener();

    /** The row's divider policy; its type belongs to the feed module, so it is seen here as an Object. */
    Object getFeedDividerPolicy();

    interface OnChildViewClickListener {
        void onClick(View v);
    }
}
