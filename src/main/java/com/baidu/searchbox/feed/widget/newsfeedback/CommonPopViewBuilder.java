/*
 * Builds the common feedback popup for a feed item and reports dislike actions. When the held
 * context is gone, buildPopup throws in debug builds and returns null otherwise. After the base
 * class handles an unlike, and only while the network is connected, the item's "dislike" tags are
 * split by selection state. They are reported with the position from the extra, or -1 when no
 * extra was set.
 */
package com.baidu.searchbox.feed.widget.newsfeedback;

import android.content.Context;

import com.baidu.android.util.devices.NetWorkUtils;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.controller.FeedDataReportUtils;
import com.baidu.searchbox.feed.model.FeedBaseModel;
import com.baidu.searchbox.feed.widget.newsfeedback.view.CommonFeedbackPopupView;
import com.baidu.searchbox.lightbrowser.model.FeedItemTag;

import java.util.ArrayList;
import java.util.List;

public class CommonPopViewBuilder extends FeedbackPopViewBuilder {

    /**
     * Copied from FeedRuntime.GLOBAL_DEBUG when each instance is built.
     */
    private final boolean debug;

    public CommonPopViewBuilder(Context context, FeedBaseModel feedItem, FeedbackPop.NotInterestCallback notInterestCallback) {
        super(context, feedItem, notInterestCallback);
        debug = FeedRuntime.GLOBAL_DEBUG;
    }

    public CommonPopViewBuilder(Context context, FeedBaseModel feedItemData, boolean isDarkMode, boolean isReportEnable, FeedbackPop.NotInterestCallback callback) {
        super(context, feedItemData, isDarkMode, isReportEnable, callback);
        debug = FeedRuntime.GLOBAL_DEBUG;
    }

    @Override
    public IPopView buildPopup() {
        Context context = mContextRef.get();
        if (context == null) {
            if (debug) {
                throw new RuntimeException("Context is recycled or not set instance");
            }
            return null;
        }
        return new CommonFeedbackPopupView(context);
    }

    /**
     * Appends to the two lists the caller supplies, taking tags found under "dislike" in
     * mFeedInfo. Null tags are skipped, and a null tag list leaves both lists empty.
     */
    private void getItemTag(List<FeedItemTag> selectedList, List<FeedItemTag> noSelectedList) {
        List<FeedItemTag> tagList = findTagList("dislike", mFeedInfo);
        if (tagList != null) {
            for (FeedItemTag itemTag : tagList) {
                if (itemTag == null) {
                    continue;
                }
                if (itemTag.isSelected) {
                    selectedList.add(itemTag);
                } else {
                    noSelectedList.add(itemTag);
                }
            }
        }
    }

    @Override
    public void onHandleUnlikeAction() {
        // The base handling runs first, so it happens even when offline; only the report depends
        // on connectivity.
        super.onHandleUnlikeAction();
        if (NetWorkUtils.isNetworkConnected(mContextRef.get())) {
            List<FeedItemTag> selectedList = new ArrayList<>();
            List<FeedItemTag> noSelectedList = new ArrayList<>();
            getItemTag(selectedList, noSelectedList);
            // -1 stands for an unknown position when no extra has been set.
            int position = -1;
            if (mExtra != null) {
                position = mExtra.position;
            }
            FeedDataReportUtils.reportUnlikeAction(mFeedInfo, "dislike", position, selectedList, noSelectedList);
        }
    }
}
