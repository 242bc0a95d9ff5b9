package com.baidu.searchbox.feed.controller;

import android.content.Context;

import com.baidu.android.ext.widget.toast.UniversalToast;
import com.baidu.searchbox.feed.model.FeedBusinessModel;
import com.baidu.searchbox.feed.tab.view.FeedBasePageView;
import com.baidu.searchbox.feed.util.FeedRouter;

/**
 * The toast that offers the tab matching what the user reads: its title and subtitle, and a tap
 * that opens the tab's scheme.
 */
public final class FeedInterestTabToast {
    private FeedInterestTabToast() {
    }

    public static void showInterestTabToast(final Context context, FeedBusinessModel model, FeedBasePageView view) {
        if (model == null || !FeedBusinessModel.InterestTabInfo.checkValid(model.interestTabInfo)) {
            return;
        }
        final FeedBusinessModel.InterestTabInfo tabInfo = model.interestTabInfo;
        UniversalToast.makeText(context, tabInfo.subtitle)
                .setTitleText(tabInfo.title)
                .setToastCallback(new UniversalToast.ToastCallback() {
                    @Override
                    public void onToastClick() {
                        FeedRouter.invoke(context, tabInfo.cmd, true);
                    }
                })
                .showClickableToast();
    }
}
