/*
 * Empty-state panel built from an inflated layout with an icon, title, subtitle, link, bottom area
 * and a text button. Every constructor runs init, which looks up the child views into public
 * fields and applies skin colors. Setters change text, icon and colors. The link, subtitle and
 * button setters also make those views visible. On configuration changes, the bottom area's margin
 * is switched between the portrait and landscape dimensions.
 */
package com.baidu.searchbox.live.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.live.sdk.R;
import com.baidu.searchbox.live.utils.SkinUtils;

public class CommonEmptyView extends RelativeLayout {
    /**
     * Public child views assigned in init from the inflated layout; the setters below use them
     * without null checks.
     */
    public ImageView mIcon;
    public TextView mTitle;
    public TextView mLinkText;
    public TextView mRefreshTextBtn;
    public FrameLayout mBottomLayout;
    public TextView mSubTitle;

    public CommonEmptyView(Context context) {
        super(context);

        init(context);
    }

    public CommonEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public CommonEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    /**
     * The layout must be inflated into this view before findViewById can find the children, and
     * setPageResources runs last so the skin colors reach the found views.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.liveshow_common_empty_view, this, true);
        // setPageResources, called at the end of init, also applies a skin background color to
        // this view.
        setBackground(context.getResources().getDrawable(R.color.liveshow_empty_layout_backgroud));
        mIcon = (ImageView) findViewById(R.id.liveshow_emptyview_image);
        mTitle = (TextView) findViewById(R.id.liveshow_emptyview_title);
        mSubTitle = (TextView) findViewById(R.id.liveshow_emptyview_subtitle);
        mLinkText = (TextView) findViewById(R.id.liveshow_emptyview_link);
        mRefreshTextBtn = (TextView) findViewById(R.id.liveshow_emptyview_btn);
        mBottomLayout = (FrameLayout) findViewById(R.id.liveshow_emptyview_bottom_layout);
        setPageResources();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Guards against a call before the bottom area exists or has layout params.
        if (mBottomLayout == null || mBottomLayout.getLayoutParams() == null) {
            return;
        }
        // Orientations other than portrait and landscape keep the current margin, but the params
        // are still reapplied.
        RelativeLayout.LayoutParams lp = (LayoutParams) mBottomLayout.getLayoutParams();
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            lp.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.liveshow_empty_view_bottom_margin_portrait);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.liveshow_empty_view_bottom_margin_landscape);
        }
        mBottomLayout.setLayoutParams(lp);
    }

    public void resetIconWidthAndHeight() {
        RelativeLayout.LayoutParams params = (LayoutParams) mIcon.getLayoutParams();
        // Width and height are both set to half the configured icon size, e.g. 120 px becomes 60
        // px.
        params.height = params.width = getResources().getDimensionPixelSize(R.dimen.liveshow_empty_view_icon_size) / 2;
        mIcon.setLayoutParams(params);
    }

    public void setButtonText(String text) {
        mRefreshTextBtn.setText(text);
    }

    public void setButtonText(int id) {
        mRefreshTextBtn.setText(id);
    }

    public void setButtonTextColor(ColorStateList color) {
        mRefreshTextBtn.setTextColor(color);
    }

    public void setButtonTextVisible(int visibility) {
        mRefreshTextBtn.setVisibility(visibility);
    }

    public void setIcon(int drawable) {
        mIcon.setImageDrawable(getResources().getDrawable(drawable));
    }

    public void setIcon(Drawable drawable) {
        mIcon.setImageDrawable(drawable);
    }

    public void setLinkClickListener(OnClickListener l) {
        // Setting a listener always shows the link, even when the listener passed is null.
        mLinkText.setVisibility(VISIBLE);
        mLinkText.setOnClickListener(l);
    }

    /**
     * Each child is null-checked, so this can be called again, for example after a skin change,
     * and tolerates views the layout may lack.
     */
    public void setPageResources() {
        SkinUtils.setBackgroundColor(this,R.color.liveshow_alc50);
        if (mTitle != null) {
            SkinUtils.setViewTextColor(mTitle, R.color.liveshow_emptyview_title_text_color);
        }
        if (mLinkText != null) {
            SkinUtils.setViewTextColor(mLinkText, R.color.liveshow_emptyview_subtitle_text_color);
        }
        if (mRefreshTextBtn != null) {
            SkinUtils.setBackgroundResource(mRefreshTextBtn, R.drawable.liveshow_emptyview_btn_bg);
            SkinUtils.setViewTextColor(mRefreshTextBtn, R.color.liveshow_emptyview_btn_text_color);
        }
        if (mSubTitle != null) {
            SkinUtils.setViewTextColor(mSubTitle, R.color.liveshow_emptyview_subtitle_text_color);
        }
    }

    public void setSubTitle(String text) {
        mSubTitle.setVisibility(VISIBLE);
        mSubTitle.setText(text);
        // Uses the plain resource color rather than SkinUtils, replacing the skin color set by
        // setPageResources.
        mSubTitle.setTextColor(getContext().getResources().getColor(R.color.liveshow_emptyview_subtitle_text_color));

    }

    public void setSubTitle(int id) {
        mSubTitle.setVisibility(VISIBLE);
        mSubTitle.setText(id);
        mSubTitle.setTextColor(getContext().getResources().getColor(R.color.liveshow_emptyview_subtitle_text_color));
    }

    public void setTextButtonClickListener(OnClickListener l) {
        // Setting a listener always makes the button visible.
        mRefreshTextBtn.setVisibility(VISIBLE);
        mRefreshTextBtn.setOnClickListener(l);
    }

    public void setTitle(int stringid) {
        mTitle.setText(stringid);
    }

    public void setTitle(String text) {
        mTitle.setText(text);
    }

    public void setTitleColor(int color) {
        mTitle.setTextColor(color);
    }
}
