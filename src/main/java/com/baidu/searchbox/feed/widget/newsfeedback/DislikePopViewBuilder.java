/*
 * Builds the dislike popup for page-back data using the dark-mode and report flags, and reports
 * unlike actions. A missing context throws in debug builds and returns null otherwise. After the
 * base unlike handling, and only while connected, mTags are split by selection state and reported
 * against mPageBackData.
 */
package com.baidu.searchbox.feed.widget.newsfeedback;

import android.content.Context;

import com.baidu.android.util.devices.NetWorkUtils;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.controller.FeedDataReportUtils;
import com.baidu.searchbox.feed.widget.newsfeedback.view.DislikePopupView;
import com.baidu.searchbox.lightbrowser.model.FeedItemTag;
import com.baidu.searchbox.lightbrowser.model.PageBackData;

import java.util.ArrayList;
import java.util.List;

public class DislikePopViewBuilder extends FeedbackPopViewBuilder {

    private static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG;

    public DislikePopViewBuilder(Context context, PageBackData pageBackData, boolean isDarkMode, boolean isReportEnable, FeedbackPop.NotInterestCallback callback) {
        super(context, pageBackData, isDarkMode, isReportEnable, callback);
    }

    @Override
    public IPopView buildPopup() {
        Context context = mContextRef.get();
        if (context == null) {
            if (DEBUG) {
                throw new RuntimeException("Context is recycled or not set instance");
            }
            return null;
        }
        return new DislikePopupView(context, mIsDark, mHasReport);
    }

    @Override
    public void onHandleUnlikeAction() {
        super.onHandleUnlikeAction();
        if (NetWorkUtils.isNetworkConnected(mContextRef.get())) {
            List<FeedItemTag> selectedList = new ArrayList<>();
            List<FeedItemTag> noSelectedList = new ArrayList<>();
            getItemTag(selectedList, noSelectedList);
            // This report carries no item position, so -1 is always passed.
            FeedDataReportUtils.reportUnlikeAction(mPageBackData, -1, selectedList, noSelectedList);
        }
    }

    /**
     * Appends to the caller's lists. Null tags are skipped, and a null mTags leaves both lists
     * empty.
     */
    private void getItemTag(List<FeedItemTag> selectedList, List<FeedItemTag> noSelectedList) {
        if (mTags != null) {
            for (FeedItemTag itemTag : mTags) {
                if (itemTag != null) {
                    if (itemTag.isSelected) {
                        selectedList.add(itemTag);
                    } else {
                        noSelectedList.add(itemTag);
                    }
                }
            }
        }
    }
}
