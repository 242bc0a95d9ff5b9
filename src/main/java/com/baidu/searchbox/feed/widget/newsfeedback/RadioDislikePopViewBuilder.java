package com.baidu.searchbox.feed.widget.newsfeedback;

import android.content.Context;

import com.baidu.searchbox.feed.model.FeedBaseModel;
import com.baidu.searchbox.feed.widget.newsfeedback.view.BaseFeedbackPopupView;

/**
 * The feed item's dislike popup where one reason is chosen (radio choices); an unlike reports
 * like the common popup.
 */
public class RadioDislikePopViewBuilder extends CommonPopViewBuilder {

    public RadioDislikePopViewBuilder(Context context, FeedBaseModel feedItemData, boolean isDarkMode,
                                      boolean isReportEnable, FeedbackPop.NotInterestCallback callback) {
        super(context, feedItemData, isDarkMode, isReportEnable, callback);
    }

    @Override
    public IPopView buildPopup() {
        Context context = mContextRef.get();
        return context == null ? null : new BaseFeedbackPopupView(context, mIsDark, true);
    }
}
