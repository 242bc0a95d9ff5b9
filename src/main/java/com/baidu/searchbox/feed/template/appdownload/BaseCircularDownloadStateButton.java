/*
 * Base for round download buttons that inflate one layout holding a progress ring, a state icon
 * and a label. Subclasses choose colors in initSkin and map a download status to the ring or an
 * icon in updateUIStatus. The ring and the icon are shown one at a time: setProgress shows the
 * ring and hides the icon, and setStateImageRes does the reverse.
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
import com.baidu.searchbox.ad.download.data.AdDownload;
import com.baidu.searchbox.ad.download.data.AdDownloadExtra;
import com.baidu.searchbox.feed.core.R;
import com.baidu.searchbox.ui.RoundProgressBar;

public abstract class BaseCircularDownloadStateButton extends RelativeLayout implements IDownloadView<BaseCircularDownloadStateButton> {
    /**
     * These are public so that subclass initSkin and updateUIStatus code can style and drive the
     * views.
     */
    public RoundProgressBar mDownloadProgressBar;
    public ImageView mStateImageView;
    public TextView mStateTextView;

    public BaseCircularDownloadStateButton(Context context) {
        super(context);
        init();
    }

    public BaseCircularDownloadStateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseCircularDownloadStateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from each constructor. It fixes the ring's scale at 0 to 100 and its stroke at 1 dp
     * before the skin is applied.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.feed_ad_app_download_circular_white_view, this, true);

        mDownloadProgressBar = (RoundProgressBar) findViewById(R.id.feed_ad_app_state_progress_bar);
        mStateImageView = (ImageView) findViewById(R.id.feed_ad_app_state_icon);
        mStateTextView = (TextView) findViewById(R.id.feed_ad_app_state_text);

        mDownloadProgressBar.setMax(100);
        mDownloadProgressBar.setRoundWidth(DeviceUtil.ScreenInfo.dp2px(getContext(), 1));
        // initSkin runs inside the base constructor, before subclass field initializers, so
        // overrides can rely only on the views found above.
        initSkin();
    }

    public void setProgress(int progress) {
        mDownloadProgressBar.setVisibility(View.VISIBLE);
        mStateImageView.setVisibility(View.GONE);

        mDownloadProgressBar.setProgress(progress);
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
     * Changing max changes what setProgress values mean. The subclasses' updateUIStatus passes a
     * percent, which matches only the default max of 100.
     */
    public void setMax(int max) {
        mDownloadProgressBar.setMax(max);
    }


    public int getMax() {
        return mDownloadProgressBar.getMax();
    }


    public void setText(String text) {
        mStateTextView.setText(text);
    }


    public void setStateImageRes(@DrawableRes int resId) {
        mStateImageView.setVisibility(View.VISIBLE);
        mDownloadProgressBar.setVisibility(View.GONE);

        mStateImageView.setImageDrawable(getResources().getDrawable(resId));
    }

    @Override
    public BaseCircularDownloadStateButton getRealView() {
        return this;
    }

    @Override
    public void onAppStateChange(AdDownloadExtra.STATUS status) {

    }

    public abstract void updateUIStatus(AdDownload data) ;
    public abstract void initSkin();

}
