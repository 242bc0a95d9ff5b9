// Stand-in for the Ala live SDK's empty-state view (com.baidu.live.ui.emptyview.CommonEmptyView):
// a picture, a title and an optional refresh button, shown in place of a list that has nothing
// to show (no data, no network, server error).
package com.baidu.live.ui.emptyview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CommonEmptyView extends LinearLayout {

    public enum ImgType {
        NO_DATA, NO_NET, SERVER_ERROR
    }

    public enum StyleType {
        DARK, DARK_MOBILE, LIGHT
    }

    private final ImageView mImageView;
    private final TextView mTitleView;
    private final Button mRefreshButton;

    public CommonEmptyView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mImageView = new ImageView(context);
        mTitleView = new TextView(context);
        mTitleView.setGravity(Gravity.CENTER);
        mRefreshButton = new Button(context);
        mRefreshButton.setVisibility(GONE);
        addView(mImageView);
        addView(mTitleView);
        addView(mRefreshButton);
    }

    /** The kind of emptiness decides nothing more than the title colour here (light text on dark styles). */
    public void setup(ImgType imgType, StyleType styleType) {
        mTitleView.setTextColor(styleType == StyleType.LIGHT ? Color.DKGRAY : Color.WHITE);
    }

    public void setImageView(int resId) {
        mImageView.setImageResource(resId);
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setTitle(int resId) {
        mTitleView.setText(resId);
    }

    public void setRefreshButton(int textResId, View.OnClickListener listener) {
        mRefreshButton.setText(textResId);
        mRefreshButton.setOnClickListener(listener);
        mRefreshButton.setVisibility(VISIBLE);
    }

    /** Shows the view filling [parent] (when it is a ViewGroup). */
    public void addToParent(View parent) {
        if (parent instanceof ViewGroup && getParent() == null) {
            ((ViewGroup) parent).addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Back to a blank view: no picture, no title, no button. */
    public void reset() {
        mImageView.setImageDrawable(null);
        mTitleView.setText(null);
        mRefreshButton.setOnClickListener(null);
        mRefreshButton.setVisibility(GONE);
    }
}
