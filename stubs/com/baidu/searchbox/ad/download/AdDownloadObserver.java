// Stand-in for the ad SDK's download observer (com.baidu.searchbox.ad.download): one download's info bean and the
// listeners of every view that shows it.
package com.baidu.searchbox.ad.download;

import com.baidu.searchbox.ad.download.data.AdDownloadBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdDownloadObserver {
    private final AdDownloadBean downloadBean;
    private final List<IDownloadSyncListener> syncListeners = new CopyOnWriteArrayList<>();

    public AdDownloadObserver(AdDownloadBean downloadBean) {
        this.downloadBean = downloadBean == null ? new AdDownloadBean() : downloadBean;
    }

    public AdDownloadBean getDownloadBean() {
        return downloadBean;
    }

    public List<IDownloadSyncListener> getSyncListeners() {
        return syncListeners;
    }

    public void addSyncListener(IDownloadSyncListener listener) {
        if (listener != null && !syncListeners.contains(listener)) {
            syncListeners.add(listener);
        }
    }

    public void removeSyncListener(IDownloadSyncListener listener) {
        syncListeners.remove(listener);
    }
}
