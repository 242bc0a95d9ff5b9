/*
 * Builds the dislike feedback popup for a feed item. On unlike it first runs the base handling.
 * Then, only while connected, it reports a "dislike" action with the position from the extra, or
 * -1 when there is none.
 */
package com.baidu.searchbox.feed.widget.newsfeedback;

import android.content.Context;

import com.baidu.android.util.devices.NetWorkUtils;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.controller.FeedDataReportUtils;
import com.baidu.searchbox.feed.model.FeedBaseModel;
import com.baidu.searchbox.feed.widget.newsfeedback.view.DislikeFeedbackPopupView;
import com.baidu.searchbox.lightbrowser.model.FeedItemTag;

import java.util.ArrayList;
import java.util.List;

public class FeedbackDislikePopViewBuilder extends FeedbackPopViewBuilder {

    private static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG;

    public FeedbackDislikePopViewBuilder(Context context, FeedBaseModel feedItemData, FeedbackPop.NotInterestCallback notInterestCallback) {
        super(context, feedItemData, notInterestCallback);
    }

    @Override
    public IPopView buildPopup() {
        Context context = mContextRef.get();
        // A recycled or unset context throws in debug builds and returns null in release builds.
        if (context == null) {
            if (DEBUG) {
                throw new RuntimeException("Context is recycled or not set instance");
            }
            return null;
        }
        return new DislikeFeedbackPopupView(context);
    }

    @Override
    public void onHandleUnlikeAction() {
        super.onHandleUnlikeAction();
        if (NetWorkUtils.isNetworkConnected(mContextRef.get())) {
            int position = -1;
            if (mExtra != null) {
                position = mExtra.position;
            }
            // Both lists stay empty here; no tag selection is gathered before reporting.
            List<FeedItemTag> selectedList = new ArrayList<>();
            List<FeedItemTag> noSelectedList = new ArrayList<>();
            FeedDataReportUtils.reportUnlikeAction(mFeedInfo, "dislike", position, selectedList, noSelectedList);
        }
    }

}
