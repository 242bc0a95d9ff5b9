/*
 * Presenter for CommonAdAppDownloadView that shows the download state only as text. Each update
 * replaces the label with the string resourceMap picks for the status. A download still marked
 * downloading at 100 percent is relabeled as ready to install, and no progress value is set on the
 * view.
 */
package com.baidu.searchbox.feed.template.appdownload;

import com.baidu.searchbox.ad.download.IDownloadPresenter;
import com.baidu.searchbox.ad.download.data.AdDownload;
import com.baidu.searchbox.ad.download.data.AdDownloadBean;
import com.baidu.searchbox.ad.download.data.AdDownloadExtra;
import com.baidu.searchbox.feed.core.R;

public class CommonAdAppDownloadPresenter extends BaseAdAppDownloadNewPresenter<CommonAdAppDownloadView, AdDownload> {
    public CommonAdAppDownloadPresenter(CommonAdAppDownloadView view, IDownloadPresenter.IAlsSender sender, IDownloadPresenter.IAdDownloadListener listener, AdDownloadBean adDownloadBean) {
        super(view, sender, listener, adDownloadBean);
    }

    @Override
    public void updateUIStatus(AdDownload data) {
        // This unqualified call resolves to the static resourceMap declared in this class.
        String text = getContext().getResources().getString(resourceMap(data.extra.status));

        mDownloadView.setText(text);

        if (data.extra.status == AdDownloadExtra.STATUS.STATUS_DOWNLOADING) {
            // The status can still be downloading at 100 percent, so the label is switched to the
            // same string used for a finished download.
            if (data.extra.getPercent() == 100) {
                mDownloadView.setText(R.string.feed_ad_button_install);
            }
        }
    }

    /**
     * Maps a status to a string resource id, so STATUS_PAUSED gives feed_ad_button_continue.
     * Not-started and any unlisted status both fall back to the download label.
     */
    public static int resourceMap(AdDownloadExtra.STATUS status) {
        int id;
        switch (status) {
            case STATUS_NONE:
                id = R.string.feed_ad_button_download;
                break;
            case STATUS_DOWNLOADING:
                id = R.string.feed_ad_button_downloading;
                break;
            case STATUS_PAUSED:
                id = R.string.feed_ad_button_continue;
                break;
            case STATUS_SUCCESS:
                id = R.string.feed_ad_button_install;
                break;
            case STATUS_INSTALL_SUCCESS:
                id = R.string.feed_ad_button_open;
                break;
            case STATUS_FAILED_RETRY:
                id = R.string.feed_ad_button_failed_retry;
                break;
            default:
                id = R.string.feed_ad_button_download;
                break;
        }
        return id;
    }
}
