/*
 * Turns an AdDownload's status into what an IDownloadView shows. While downloading, only the
 * progress moves. In any other status the view gets a label from resourceMap, and finished or
 * paused downloads also get a matching progress value.
 */
package com.baidu.searchbox.feed.template.appdownload;

import android.content.Context;

import com.baidu.searchbox.ad.download.IDownloadPresenter;
import com.baidu.searchbox.ad.download.IDownloadView;
import com.baidu.searchbox.ad.download.data.AdDownload;
import com.baidu.searchbox.ad.download.data.AdDownloadBean;
import com.baidu.searchbox.ad.download.data.AdDownloadExtra;

public class AdAppDownloadPresenter extends BaseAdAppDownloadNewPresenter<IDownloadView, AdDownload> {
    public AdAppDownloadPresenter(IDownloadView view, IDownloadPresenter.IAlsSender sender, IDownloadPresenter.IAdDownloadListener listener, AdDownloadBean adDownloadBean) {
        super(view, sender, listener, adDownloadBean);
    }

    public AdAppDownloadPresenter(IDownloadView view, IDownloadPresenter.IAlsSender sender, IDownloadPresenter.IAdDownloadListener listener, AdDownloadBean adDownloadBean, Context context) {
        super(view, sender, listener, adDownloadBean, context);
    }

    @Override
    public void updateUIStatus(AdDownload data) {
        // While downloading, the label is left as it is and only the percent is pushed.
        if (data.extra.status == AdDownloadExtra.STATUS.STATUS_DOWNLOADING) {
            mDownloadView.setProgress(data.extra.getPercent());
        } else {
            // The label id comes from the inherited resourceMap for the current status.
            String text = getContext().getResources().getString(resourceMap(data.extra.status));

            // Progress is set before setText. When the view is AdAppDownloadView, its setText
            // zeroes progress unless the label is the continue string, so the value set here can
            // be cleared again.
            if (data.extra.status == AdDownloadExtra.STATUS.STATUS_SUCCESS) {
                mDownloadView.setProgress(100);
            }
            if (data.extra.status == AdDownloadExtra.STATUS.STATUS_PAUSED) {
                mDownloadView.setProgress(data.extra.getPercent());
            }
            mDownloadView.setText(text);
        }
    }
}
