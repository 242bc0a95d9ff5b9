/*
 * A horizontally centred row of text tabs in which the tab whose integer type matches mCurrentTab
 * is drawn in the highlight colour and every other tab in grey. addTab creates each TextView and
 * stores its tab type as the view tag. A click on a tab that is not current goes through
 * setCurrentTab, which recolours the tabs by comparing their tags, and only then notifies the
 * listener with fromUser set to true.
 */
package com.baidu.ugc.editvideo.editvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.ugc.R;
import com.baidu.ugc.publish.utils.UiUtil;

public class EffectTabLayout extends RelativeLayout {

    /**
     * Holds the type of the highlighted tab and starts at the int default 0, so before any
     * selection a tab added with type 0 counts as current: clicking it does nothing, and
     * setCurrentTab(0, …) returns early without colouring it.
     */
    private int mCurrentTab;
    private OnTabChoosedListener mListener;

    private LinearLayout mLinearLayout;

    public interface OnTabChoosedListener {
        void onTabChoosed(int tab, boolean fromUser);
    }

    public EffectTabLayout(Context context) {
        super(context);
        initView();
    }

    public EffectTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EffectTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * All tabs go into this one inner horizontal LinearLayout, which wraps its content and is
     * centred, so the row stays centred whatever the number of tabs.
     */
    private void initView() {
        mLinearLayout = new LinearLayout(getContext());
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams linearLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        linearLayoutParams.width = LayoutParams.WRAP_CONTENT;
        linearLayoutParams.height = LayoutParams.WRAP_CONTENT;
        linearLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(mLinearLayout, linearLayoutParams);

    }

    /**
     * Tabs appear in the order they are added, and tabType becomes the tag that setCurrentTab
     * matches, so two tabs added with the same type highlight together. Every tab except the last
     * gets a 42dp right margin, so the centred row has no trailing gap.
     */
    public void addTab(final int tabType, String text, boolean isLastButton) {
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setTextColor(getResources().getColor(R.color.color_999999));
        textView.setText(text);
        textView.setTag(tabType);
        textView.setGravity(Gravity.CENTER);
        textView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicking the tab that is already current neither recolours anything nor calls
                // the listener.
                if (mCurrentTab == tabType) {
                    return;
                }
                // The highlight is updated before the listener runs, so a listener that reads
                // getCurrentTab sees the new tab.
                setCurrentTab(tabType, true);
                if (mListener != null) {
                    mListener.onTabChoosed(tabType, true);
                }
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        if (!isLastButton) {
            params.rightMargin = UiUtil.dip2px(getContext(), 42);
        }
        mLinearLayout.addView(textView, params);
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    /**
     * Returns early for the tab that is already current, and never calls the listener itself, so
     * setting a tab from code produces no callback.
     */
    public void setCurrentTab(int tab, boolean fromUser) {
        if (mCurrentTab == tab) {
            return;
        }
        mCurrentTab = tab;

        for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
            View child = mLinearLayout.getChildAt(i);
            if (!(child instanceof TextView)) {
                continue;
            }
            Object tag = child.getTag();
            // The tag is compared as an Integer, so only views whose tag is an Integer (such as
            // the tab type stored by addTab) can be highlighted; all others are reset to grey.
            if (tag instanceof Integer && (int) tag == mCurrentTab) {
                ((TextView) child).setTextColor(getResources().getColor(R.color.color_FFFF1e66));
            } else {
                ((TextView) child).setTextColor(getResources().getColor(R.color.color_999999));
            }
        }
    }

    public void setListener(OnTabChoosedListener listener) {
        this.mListener = listener;
    }

}
