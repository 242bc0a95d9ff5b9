/*
 * Standalone round download button with the same ring, icon and label as
 * BaseCircularDownloadStateButton, but with its own layout and fixed colors. It has no status
 * mapping, so callers drive it through setProgress, setStateImageRes and setText. Only one of the
 * ring and the icon is visible at a time, whichever was set last.
 */
package com.baidu.searchbox.feed.template.appdownload;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.baidu.android.util.devices.DeviceUtil;
import com.baidu.searchbox.ad.download.IDownloadView;
import com.baidu.searchbox.ad.download.data.AdDownloadExtra;
import com.baidu.searchbox.feed.core.R;
import com.baidu.searchbox.ui.RoundProgressBar;

public class CircularDownloadStateButton extends RelativeLayout implements IDownloadView<CircularDownloadStateButton> {
    /**
     * Unlike in the base class these are private, so the views are reached only through the
     * methods below.
     */
    private RoundProgressBar mDownloadProgressBar;
    private ImageView mStateImageView;
    private TextView mStateTextView;

    public CircularDownloadStateButton(Context context) {
        super(context);
        init();
    }

    public CircularDownloadStateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircularDownloadStateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs in every constructor. It inflates the layout into this view, fixes the ring's scale at
     * 0 to 100 and its stroke at 1 dp, then applies the colors.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.feed_ad_app_download_circular_view, this, true);

        mDownloadProgressBar = (RoundProgressBar) findViewById(R.id.feed_ad_app_state_progress_bar);
        mStateImageView = (ImageView) findViewById(R.id.feed_ad_app_state_icon);
        mStateTextView = (TextView) findViewById(R.id.feed_ad_app_state_text);

        mDownloadProgressBar.setMax(100);
        mDownloadProgressBar.setRoundWidth(DeviceUtil.ScreenInfo.dp2px(getContext(), 1));
        initSkin();
    }

    /**
     * Public, so it can be called again to reapply the three colors from resources.
     */
    public void initSkin() {
        mDownloadProgressBar.setCircleColor(getResources().getColor(R.color.feed_video_download_btn_round_color));
        mDownloadProgressBar.setCircleProgressColor(getResources().getColor(R.color.feed_video_download_btn_progress_color));
        mStateTextView.setTextColor(getResources().getColor(R.color.feed_video_download_state_text_color));
    }

    /**
     * Expects a value on the max scale, which is 100 unless setMax changed it. It also swaps the
     * icon out for the ring.
     */
    public void setProgress(int progress) {
        mDownloadProgressBar.setVisibility(View.VISIBLE);
        mStateImageView.setVisibility(View.GONE);

        mDownloadProgressBar.setProgress(progress);
    }

    @Override
    public CircularDownloadStateButton getRealView() {
        return this;
    }

    @Override
    public Object getViewTag() {
        return getTag();
    }

    @Override
    public void setViewTag(Object tag) {
        setTag(tag);
    }

    /**
     * Scales the ring only; any later setProgress value is read against this max.
     */
    @Override
    public void setMax(int max) {
        mDownloadProgressBar.setMax(max);
    }

    @Override
    public int getMax() {
        return mDownloadProgressBar.getMax();
    }

    @Override
    public void setText(String text) {
        mStateTextView.setText(text);
    }

    @Override
    public void onAppStateChange(AdDownloadExtra.STATUS status) {

    }

    /**
     * Hides the ring, so progress stays unseen until the next setProgress.
     */
    public void setStateImageRes(@DrawableRes int resId) {
        mStateImageView.setVisibility(View.VISIBLE);
        mDownloadProgressBar.setVisibility(View.GONE);

        mStateImageView.setImageDrawable(getResources().getDrawable(resId));
    }

}
