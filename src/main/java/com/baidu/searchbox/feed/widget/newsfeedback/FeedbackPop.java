/*
 * Entry point for showing feedback and dislike popups anchored to a view. Each makePopUp overload
 * rejects a null context and picks a builder by its arguments. The first lets the factory choose
 * from the model; the dark/report feed-model variant uses RadioDislikePopViewBuilder, the position
 * variant uses FeedbackDislikePopViewBuilder, and page-back data uses DislikePopViewBuilder. show
 * passes the stored position to the builder through a fresh Extra before showing at the anchor,
 * and the other calls delegate to the builder when it exists.
 */
package com.baidu.searchbox.feed.widget.newsfeedback;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;

import com.baidu.searchbox.feed.model.FeedBaseModel;
import com.baidu.searchbox.lightbrowser.model.PageBackData;

public class FeedbackPop {

    private FeedbackPopViewBuilder viewBuilder;
    private View anchorView;
    /**
     * Set only by the overloads that take a position; the others leave it at 0, which show then
     * passes on.
     */
    private int position;

    public static FeedbackPop makePopUp(Context context, FeedBaseModel feedItemData, int position,
                                        View anchorView, NotInterestCallback callback) {
        if (context == null) {
            throw new IllegalArgumentException("Context can not be NULL");
        }
        FeedbackPop instance = new FeedbackPop();
        // The concrete builder type is decided by the factory from the context, model and
        // callback.
        instance.viewBuilder = FeedbackPopViewBuilderFactory.obtainViewBuilder(context, feedItemData, callback);
        instance.anchorView = anchorView;
        instance.position = position;
        return instance;

    }

    public static FeedbackPop makePopUp(Context context, View anchorView, FeedBaseModel feedItemData, boolean isDarkMode,
                                        boolean isReportEnable, NotInterestCallback callback) {
        if (context == null) {
            throw new IllegalArgumentException("Context can not be NULL");
        }
        FeedbackPop instance = new FeedbackPop();
        instance.viewBuilder = new RadioDislikePopViewBuilder(context, feedItemData, isDarkMode, isReportEnable, callback);
        instance.anchorView = anchorView;
        return instance;
    }

    public static FeedbackPop makePopUp(Context context, View anchorView, FeedBaseModel pageBackData,
                                        int position, FeedbackPop.NotInterestCallback notInterestCallback) {
        if (context == null) {
            throw new IllegalArgumentException("Context can not be NULL");
        }
        FeedbackPop instance = new FeedbackPop();
        instance.viewBuilder = new FeedbackDislikePopViewBuilder(context, pageBackData, notInterestCallback);
        instance.anchorView = anchorView;
        instance.position = position;
        return instance;
    }

    public static FeedbackPop makePopUp(Context context, View anchorView, PageBackData pageBackData, boolean isDarkMode,
                                        boolean isReportEnable, FeedbackPop.NotInterestCallback notInterestCallback) {
        if (context == null) {
            throw new IllegalArgumentException("Context can not be NULL");
        }
        FeedbackPop instance = new FeedbackPop();
        instance.viewBuilder = new DislikePopViewBuilder(context, pageBackData, isDarkMode, isReportEnable, notInterestCallback);
        instance.anchorView = anchorView;
        return instance;
    }


    /**
     * Sets the builder's needUploadAction flag and returns this for chaining.
     */
    public FeedbackPop needReport(boolean needReport) {
        viewBuilder.needUploadAction = needReport;
        return this;
    }

    public void setReportEnable(boolean enable) {
        if (viewBuilder != null) {
            viewBuilder.setReportEnable(enable);
        }
    }

    /**
     * A new Extra is built on each call, so the builder sees the position as it is at show time.
     * Returns this for chaining.
     */
    public FeedbackPop show() {
        if (viewBuilder != null) {
            FeedbackPopViewBuilder.Extra extra = new FeedbackPopViewBuilder.Extra();
            extra.position = position;
            viewBuilder.setExtra(extra);
            viewBuilder.show(anchorView);
        }
        return this;
    }

    public boolean isShowing() {
        return viewBuilder != null && viewBuilder.isShowing();
    }

    public void dismiss() {
        if (viewBuilder != null) {
            viewBuilder.dismiss();
        }
    }


    /**
     * config more interest text
     */
    public void configMoreInterestText(String text) {
        if (viewBuilder != null) {
            viewBuilder.configMoreInterestText(text);
        }
    }

    /**
     * config more interest text color;
     */
    public void configMoreInterestTextColor(ColorStateList colorStateList) {
        if (viewBuilder != null) {
            viewBuilder.configMoreInterestTextColor(colorStateList);
        }
    }

    public interface NotInterestCallback {
        void onReport();

        void onUnlike();

        void onMoreInterestClick();
    }

    public interface DismissCallback {
        void onDismiss();
    }
}
