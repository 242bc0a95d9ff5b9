/*
 * White variant of the round download button. initSkin sets white ring, progress and text colors.
 * updateUIStatus shows the live percent on the ring while downloading and a white state icon for
 * every other status, and never changes the text.
 */
package com.baidu.searchbox.feed.template.appdownload;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.searchbox.ad.download.data.AdDownload;
import com.baidu.searchbox.feed.core.R;

public class CircularWhiteDownloadStateButton extends BaseCircularDownloadStateButton{
    public CircularWhiteDownloadStateButton(Context context) {
        super(context);
    }

    public CircularWhiteDownloadStateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularWhiteDownloadStateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initSkin() {
        mDownloadProgressBar.setCircleColor(getResources().getColor(R.color.feed_immersive_video_download_btn_round_color));
        mDownloadProgressBar.setCircleProgressColor(getResources().getColor(R.color.feed_immersive_video_download_btn_progress_color));
        mStateTextView.setTextColor(getResources().getColor(R.color.feed_immersive_video_download_state_text_color));
    }

    /**
     * Not-started, failed-retry and any status not listed all get the same begin icon, so a failed
     * download looks like a fresh one. Paused, downloaded and installed each get their own icon.
     */
    public  void updateUIStatus(AdDownload data) {
        switch (data.extra.status) {
            case STATUS_NONE:
                setStateImageRes(R.drawable.download_state_begin_white);
                break;
            case STATUS_DOWNLOADING:
                // The percent is read on the 0 to 100 scale set in the base init.
                setProgress(data.extra.getPercent());
                break;
            case STATUS_PAUSED:
                setStateImageRes(R.drawable.download_state_pause_white);
                break;
            case STATUS_SUCCESS:
                setStateImageRes(R.drawable.download_state_finish_white);
                break;
            case STATUS_INSTALL_SUCCESS:
                setStateImageRes(R.drawable.download_state_open_white);
                break;
            case STATUS_FAILED_RETRY:
                setStateImageRes(R.drawable.download_state_begin_white);
                break;
            default:
                setStateImageRes(R.drawable.download_state_begin_white);
                break;
        }
    }
}
