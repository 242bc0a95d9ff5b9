/*
 * Each call returns a new CommonPopViewBuilder for the given item and callback, whatever the item
 * holds; the private constructor keeps the class from being instantiated.
 */
package com.baidu.searchbox.feed.widget.newsfeedback;

import android.content.Context;

import com.baidu.searchbox.feed.model.FeedBaseModel;

/**
 * Picks the feedback popup of a feed item.
 */
public final class FeedbackPopViewBuilderFactory {
    private FeedbackPopViewBuilderFactory() {
    }

    public static FeedbackPopViewBuilder obtainViewBuilder(Context context, FeedBaseModel feedItemData,
                                                           FeedbackPop.NotInterestCallback callback) {
        return new CommonPopViewBuilder(context, feedItemData, callback);
    }
}
