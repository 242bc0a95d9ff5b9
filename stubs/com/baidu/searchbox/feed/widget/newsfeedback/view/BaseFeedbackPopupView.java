// Stand-in for the feed UI's feedback popup views (com.baidu.searchbox.feed.widget.newsfeedback.view): a popup under the
// anchor that lists the item's reason tags as check boxes (or radio choices), an unlike button, and where enabled a report
// entry and a "more interest" text; each tells the builder's listener.
package com.baidu.searchbox.feed.widget.newsfeedback.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.searchbox.feed.widget.newsfeedback.FeedbackPopViewBuilder;
import com.baidu.searchbox.lightbrowser.model.FeedItemTag;

import java.util.ArrayList;
import java.util.List;

public class BaseFeedbackPopupView implements FeedbackPopViewBuilder.IPopView {
    private final Context mContext;
    private final boolean mIsDark;
    private final boolean mSingleChoice;
    private final PopupWindow mPopupWindow;
    private final LinearLayout mContent;
    private OnActionListener mListener;

    public BaseFeedbackPopupView(Context context, boolean isDark, boolean singleChoice) {
        mContext = context;
        mIsDark = isDark;
        mSingleChoice = singleChoice;
        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.VERTICAL);
        mContent.setBackgroundColor(isDark ? Color.DKGRAY : Color.WHITE);
        mPopupWindow = new PopupWindow(mContent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
    }

    @Override
    public void setData(List<FeedItemTag> tags, boolean hasReport, String moreInterestText,
                        ColorStateList moreInterestTextColor) {
        mContent.removeAllViews();
        final List<CheckBox> boxes = new ArrayList<>();
        if (tags != null) {
            for (final FeedItemTag tag : tags) {
                if (tag == null) {
                    continue;
                }
                CheckBox box = new CheckBox(mContext);
                box.setText(tag.name);
                box.setChecked(tag.isSelected);
                box.setTextColor(mIsDark ? Color.WHITE : Color.BLACK);
                box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean checked) {
                        tag.isSelected = checked;
                        if (checked && mSingleChoice) {
                            for (CheckBox other : boxes) {
                                if (other != button) {
                                    other.setChecked(false);
                                }
                            }
                        }
                    }
                });
                boxes.add(box);
                mContent.addView(box);
            }
        }
        Button unlike = new Button(mContext);
        unlike.setText("不感兴趣");
        unlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onUnlike();
                }
            }
        });
        mContent.addView(unlike);
        if (hasReport) {
            TextView report = new TextView(mContext);
            report.setText("举报");
            report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onReport();
                    }
                }
            });
            mContent.addView(report);
        }
        if (!TextUtils.isEmpty(moreInterestText)) {
            TextView more = new TextView(mContext);
            more.setText(moreInterestText);
            if (moreInterestTextColor != null) {
                more.setTextColor(moreInterestTextColor);
            }
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onMoreInterest();
                    }
                }
            });
            mContent.addView(more);
        }
    }

    @Override
    public void setOnActionListener(OnActionListener listener) {
        mListener = listener;
    }

    @Override
    public void show(View anchorView) {
        mPopupWindow.showAsDropDown(anchorView);
    }

    @Override
    public void dismiss() {
        mPopupWindow.dismiss();
    }

    @Override
    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }
}
