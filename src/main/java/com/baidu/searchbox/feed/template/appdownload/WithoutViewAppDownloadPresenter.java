package com.baidu.searchbox.feed.template.appdownload;

import com.baidu.searchbox.ad.download.IDownloadPresenter;
import com.baidu.searchbox.ad.download.IDownloadView;
import com.baidu.searchbox.ad.download.data.AdDownload;
import com.baidu.searchbox.ad.download.data.AdDownloadBean;

/**
 * Drives an ad's download for a caller that shows no button: the download runs and its listener
 * hears of it, the view only keeps the label.
 */
public class WithoutViewAppDownloadPresenter extends BaseAdAppDownloadNewPresenter<IDownloadView, AdDownload> {
    public WithoutViewAppDownloadPresenter(IDownloadView view, IDownloadPresenter.IAlsSender sender,
                                           IDownloadPresenter.IAdDownloadListener listener, AdDownloadBean bean) {
        super(view, sender, listener, bean);
    }

    @Override
    public void updateUIStatus(AdDownload data) {
        if (mDownloadView != null) {
            mDownloadView.setText(getContext().getResources().getString(resourceMap(data.extra.status)));
        }
    }
}
