// Stand-in for the ad SDK's download button contract (com.baidu.searchbox.ad.download): a view showing an ad's download.
package com.baidu.searchbox.ad.download;

import com.baidu.searchbox.ad.download.data.AdDownloadExtra;

public interface IDownloadView<T> {
    T getRealView();

    Object getViewTag();

    void setViewTag(Object tag);

    void setText(String text);

    void setMax(int max);

    int getMax();

    void setProgress(int progress);

    void onAppStateChange(AdDownloadExtra.STATUS status);
}
