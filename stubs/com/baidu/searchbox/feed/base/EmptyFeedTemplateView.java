// Part of the feed SDK stand-in (com.baidu.searchbox.feed.base): the empty, gone row shown for a layout no template serves.
package com.baidu.searchbox.feed.base;

import android.content.Context;
import android.view.View;

import com.baidu.searchbox.feed.model.FeedBaseModel;

import java.util.Map;

public class EmptyFeedTemplateView extends View implements FeedTemplate {
    private FeedBaseModel model;

    public EmptyFeedTemplateView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    @Override
    public FeedBaseModel getFeedModel() {
        return model;
    }

    @Override
    public void setOnChildViewClickListener(OnChildViewClickListener listener) {
    }

    @Override
    public void initialize(Context context) {
    }

    @Override
    public void update(FeedBaseModel model, Map<String, Object> options) {
        this.model = model;
    }

    @Override
    public void setChannelId(String channelId) {
    }

    @Override
    public void applyFeedNightMode() {
    }

    @Override
    public void applyFontSize() {
    }

    @Override
    public void applyRoundUiPolicy() {
    }

    @Override
    public void hideBottomDivider(boolean isHide) {
    }

    @Override
    public void updateRefreshTime() {
    }

    @Override
    public void onFeedNightModeChanged(boolean isNightMode) {
    }

    @Override
    public void onFontSizeChanged(int size) {
    }

    @Override
    public void setOnPreDrawListener() {
    }

    @Override
    public Object getFeedDividerPolicy() {
        return null;
    }

    @Override
    public void onClick(View v) {
    }
}
