/*
 * Holds the shared state of one feed row: the bound model, the child click listener and an
 * optional one-pixel bottom divider. The row calls update to bind a model, which getFeedModel and
 * getFeedId then read. It calls initCommonViewsIfNeed to add the divider, which the visibility and
 * night-mode methods then change. The font-size and refresh-time hooks do nothing here.
 */
package com.baidu.searchbox.feed.template;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.searchbox.feed.base.FeedTemplate;
import com.baidu.searchbox.feed.core.R;
import com.baidu.searchbox.feed.model.FeedBaseModel;

import java.util.Map;

/**
 * What the feed row layouts (FeedLinearLayout, FeedRelativeLayout) share: the bound model, its
 * channel, the child click listener and the bottom divider.
 */
public class FeedTemplateImpl {
    public Context mContext;
    /**
     * Not assigned in this class; it stays null unless a caller sets it.
     */
    public String mChannelId;
    /**
     * Null until initCommonViewsIfNeed creates it; the methods that touch it skip the null case.
     */
    public View mBottomDivider;
    private FeedBaseModel mFeedModel;
    private FeedTemplate.OnChildViewClickListener mOnChildViewClickListener;

    public FeedTemplateImpl(Context context) {
        mContext = context;
    }

    /**
     * The comment card is shown when the server sent one with the item.
     */
    public static boolean isNeedShowFeedCommentCard(FeedBaseModel model) {
        return model != null && model.data != null && model.data.feedCommentCard != null;
    }

    public FeedBaseModel getFeedModel() {
        return mFeedModel;
    }

    /**
     * Null when no model is bound yet, as well as when the bound model has no id.
     */
    public String getFeedId() {
        return mFeedModel == null ? null : mFeedModel.id;
    }

    public void setOnChildViewClickListener(FeedTemplate.OnChildViewClickListener listener) {
        mOnChildViewClickListener = listener;
    }

    /**
     * Only the model is stored; whatever getFeedModel and getFeedId return afterwards comes from
     * this call.
     */
    public void update(FeedBaseModel baseModel, Map<String, Object> map) {
        mFeedModel = baseModel;
    }

    /**
     * Adds the bottom divider to the row once, at its bottom edge.
     */
    public void initCommonViewsIfNeed(FeedBaseModel baseModel, ViewGroup parent, Config config) {
        // An existing divider makes repeat calls do nothing, so each row gets at most one. A null
        // config, or one with mShowBottomDivider false, adds none.
        if (mBottomDivider != null || config == null || !config.mShowBottomDivider) {
            return;
        }
        mBottomDivider = new View(mContext);
        mBottomDivider.setBackgroundColor(mContext.getResources().getColor(R.color.feed_divider_color_cu));
        // In a RelativeLayout the child would sit at the top without ALIGN_PARENT_BOTTOM. Other
        // parents simply append it as the last child. The height 1 is in pixels.
        if (parent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            parent.addView(mBottomDivider, lp);
        } else {
            parent.addView(mBottomDivider, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void onClick(View v) {
        // Clicks are dropped while no listener is set.
        if (mOnChildViewClickListener != null) {
            mOnChildViewClickListener.onClick(v);
        }
    }

    public void hideBottomDivider(boolean isHide) {
        if (mBottomDivider != null) {
            mBottomDivider.setVisibility(isHide ? View.GONE : View.VISIBLE);
        }
    }

    public void applyFeedNightMode() {
        // The flag passed on is not read by onFeedNightModeChanged.
        onFeedNightModeChanged(false);
    }

    public void applyFontSize() {
    }

    public void updateRefreshTime() {
    }

    public void onFeedNightModeChanged(boolean isNightMode) {
        // The divider color is fetched from resources again on every call, whatever isNightMode
        // says.
        if (mBottomDivider != null) {
            mBottomDivider.setBackgroundColor(mContext.getResources().getColor(R.color.feed_divider_color_cu));
        }
    }

    public void onFontSizeChanged(int size) {
    }

    /**
     * Which common views a row takes.
     */
    public static class Config {
        /**
         * A Config created with defaults shows the divider; only an explicit false turns it off.
         */
        public boolean mShowBottomDivider = true;
    }
}
