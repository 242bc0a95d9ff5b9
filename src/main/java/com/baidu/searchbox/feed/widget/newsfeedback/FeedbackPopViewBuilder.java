/*
 * Holds a feed item's data, taken from a FeedBaseModel or a PageBackData, and shows a popup that
 * the subclass's buildPopup creates on the first show; later shows reuse it. Each show pushes the
 * current tags, report flag and more-interest text to the popup and wires its actions back. Each
 * action dismisses the popup and then tells the NotInterestCallback; the unlike goes through
 * onHandleUnlikeAction so subclasses can add to it. The context is held weakly, so the builder
 * does not keep it alive.
 */
package com.baidu.searchbox.feed.widget.newsfeedback;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;

import com.baidu.searchbox.feed.model.FeedActionData;
import com.baidu.searchbox.feed.model.FeedBaseModel;
import com.baidu.searchbox.lightbrowser.model.FeedItemTag;
import com.baidu.searchbox.lightbrowser.model.PageBackData;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Builds and shows a feed item's feedback popup: the item's reason tags to tick, the unlike
 * action and, where enabled, the report entry. Subclasses pick the popup view and what an unlike
 * reports.
 */
public abstract class FeedbackPopViewBuilder {
    /**
     * Held weakly, so get() may return null once the context has been collected.
     */
    protected final WeakReference<Context> mContextRef;
    protected final FeedbackPop.NotInterestCallback mCallback;
    protected FeedBaseModel mFeedInfo;
    protected PageBackData mPageBackData;
    protected List<FeedItemTag> mTags;
    protected boolean mIsDark;
    protected boolean mHasReport;
    protected Extra mExtra;
    /** Whether an unlike is also reported to the server. */
    public boolean needUploadAction = true;
    private IPopView mPopView;
    private String mMoreInterestText;
    private ColorStateList mMoreInterestTextColor;

    public FeedbackPopViewBuilder(Context context, FeedBaseModel feedInfo, FeedbackPop.NotInterestCallback callback) {
        this(context, feedInfo, false, false, callback);
    }

    public FeedbackPopViewBuilder(Context context, FeedBaseModel feedInfo, boolean isDark, boolean isReportEnable,
                                  FeedbackPop.NotInterestCallback callback) {
        mContextRef = new WeakReference<>(context);
        mFeedInfo = feedInfo;
        // The model constructor takes the tags of the feedback action whose id is "dislike"; the
        // tags are null when the item has no such action.
        mTags = findTagList("dislike", feedInfo);
        mIsDark = isDark;
        mHasReport = isReportEnable;
        mCallback = callback;
    }

    public FeedbackPopViewBuilder(Context context, PageBackData pageBackData, boolean isDark, boolean isReportEnable,
                                  FeedbackPop.NotInterestCallback callback) {
        mContextRef = new WeakReference<>(context);
        mPageBackData = pageBackData;
        // The tags are null when the page data or its dislike data is absent, and the popup then
        // gets null tags.
        mTags = pageBackData != null && pageBackData.dislikeData != null ? pageBackData.dislikeData.tagList : null;
        mIsDark = isDark;
        mHasReport = isReportEnable;
        mCallback = callback;
    }

    public abstract IPopView buildPopup();

    /** The user chose "not interested"; subclasses add their report. */
    public void onHandleUnlikeAction() {
        // Dismissing comes first, so the popup is closed before the callback reacts to the unlike.
        dismiss();
        if (mCallback != null) {
            mCallback.onUnlike();
        }
    }

    public void setReportEnable(boolean enable) {
        mHasReport = enable;
    }

    public void setExtra(Extra extra) {
        mExtra = extra;
    }

    public void configMoreInterestText(String text) {
        mMoreInterestText = text;
    }

    public void configMoreInterestTextColor(ColorStateList color) {
        mMoreInterestTextColor = color;
    }

    public void show(View anchorView) {
        if (anchorView == null) {
            return;
        }
        if (mPopView == null) {
            // The popup is built once; if buildPopup returns null, show does nothing and tries to
            // build again on the next call.
            mPopView = buildPopup();
            if (mPopView == null) {
                return;
            }
        }
        // Data is pushed on every show, so settings changed after the first show, such as the
        // report flag or the more-interest text, still reach the popup.
        mPopView.setData(mTags, mHasReport, mMoreInterestText, mMoreInterestTextColor);
        // The listener is set again on each show; each of its actions closes the popup before the
        // callback runs.
        mPopView.setOnActionListener(new IPopView.OnActionListener() {
            @Override
            public void onUnlike() {
                onHandleUnlikeAction();
            }

            @Override
            public void onReport() {
                dismiss();
                if (mCallback != null) {
                    mCallback.onReport();
                }
            }

            @Override
            public void onMoreInterest() {
                dismiss();
                if (mCallback != null) {
                    mCallback.onMoreInterestClick();
                }
            }
        });
        mPopView.show(anchorView);
    }

    public boolean isShowing() {
        return mPopView != null && mPopView.isShowing();
    }

    public void dismiss() {
        // Only a showing popup is dismissed, so a second call, or a call before show, does
        // nothing.
        if (mPopView != null && mPopView.isShowing()) {
            mPopView.dismiss();
        }
    }

    /** The reason tags of the item's feedback action with the given id, or null. */
    protected List<FeedItemTag> findTagList(String actionId, FeedBaseModel model) {
        if (model == null || model.feedback == null || model.feedback.actionList == null) {
            return null;
        }
        for (FeedActionData action : model.feedback.actionList) {
            // The first action with a matching id wins, and null actions are skipped.
            if (action != null && TextUtils.equals(actionId, action.actionId)) {
                return action.tagList;
            }
        }
        return null;
    }

    /** What the popup was opened for (the item's position in its list). */
    public static class Extra {
        public int position;
    }

    /** A feedback popup view: shows the tags (which the user ticks) and tells its actions. */
    public interface IPopView {
        void setData(List<FeedItemTag> tags, boolean hasReport, String moreInterestText,
                     ColorStateList moreInterestTextColor);

        void setOnActionListener(OnActionListener listener);

        void show(View anchorView);

        void dismiss();

        boolean isShowing();

        interface OnActionListener {
            void onUnlike();

            void onReport();

            void onMoreInterest();
        }
    }
}
