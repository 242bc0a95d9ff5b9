/*
 * Relays progress, pause, stop and success callbacks for one ad download to the presenter that
 * started it, then to every sync listener that the downloader's observer map holds under the same
 * unique key. Each public callback first updates the shared AdDownload entity and the presenter's
 * button through a helper, then looks up the AdDownloadObserver for mKey and forwards the same
 * event. onSuccess also fills in the package name, stores a deeplink, may install the APK and logs
 * the outcome before reporting. The presenter is held weakly, so once it is gone the progress and
 * success paths still update the entity but skip all UI and listener calls.
 */
package com.baidu.searchbox.feed.template.appdownload;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.android.util.devices.NetWorkUtils;
import com.baidu.searchbox.ad.AdH5DownloadAlsManager;
import com.baidu.searchbox.ad.download.AdDownloadObserver;
import com.baidu.searchbox.ad.download.IDownloadListener;
import com.baidu.searchbox.ad.download.IDownloadPresenter;
import com.baidu.searchbox.ad.download.IDownloadSyncListener;
import com.baidu.searchbox.ad.download.data.AdDownload;
import com.baidu.searchbox.ad.download.data.AdDownloadBean;
import com.baidu.searchbox.ad.download.data.AdDownloadExtra;
import com.baidu.searchbox.ad.download.ioc.IAdDownloader;
import com.baidu.searchbox.ad.download.ioc.IFileDownloader;
import com.baidu.searchbox.ad.download.utils.AdDownloadUtils;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.ad.Als;

import java.io.File;
import java.lang.ref.WeakReference;

public class DownloadListener implements IDownloadListener {
    public final AdDownload mDownload;
    public final String mKey;
    public final IAdDownloader mAdDownloader;
    /**
     * Held weakly so this listener does not keep the presenter reachable; every use checks for
     * null first.
     */
    public final WeakReference<BaseAdAppDownloadNewPresenter> mDownloadRef;
    /**
     * Counts stop events handled while the presenter was alive; onDownloadStopped uses it to cap
     * automatic retries.
     */
    public int mFailedCount;

    public DownloadListener(BaseAdAppDownloadNewPresenter presenter, AdDownload download) {
        mKey = download.getUniqueKey();
        mAdDownloader = IAdDownloader.Impl.get();
        mDownloadRef = new WeakReference<>(presenter);
        mDownload = download;
        mFailedCount = 0;
    }

    /**
     * A progress event that arrives after a pause leaves the paused status and the UI untouched.
     */
    private void onDownloadProgressChanged(final Uri uri, final int progress) {
        if (mDownload.extra.status == AdDownloadExtra.STATUS.STATUS_PAUSED) {
            // Keep the paused status.
            return;
        }

        // Update ad download entity and ui.
        mDownload.extra.uri = uri;
        mDownload.extra.status = AdDownloadExtra.STATUS.STATUS_DOWNLOADING;
        mDownload.extra.setPercent(progress);

        BaseAdAppDownloadNewPresenter p = mDownloadRef.get();
        if (p == null) {
            return;
        }
        p.resetButtonStatus(mDownload);
        if (p.mAdDownloadListener != null) {
            // The listener receives getPercent() after setPercent, not the raw progress argument.
            p.mAdDownloadListener.onProgressChanged(uri, mDownload.extra.getPercent());
        }
    }

    /**
     * Same flow as onDownloadProgressChanged, but records the simulated percent through
     * setFakePercent while still reporting getPercent().
     */
    private void onFakeDownloadProgressChanged(final Uri uri, final int progress) {
        if (mDownload.extra.status == AdDownloadExtra.STATUS.STATUS_PAUSED) {
            // Keep the paused status.
            return;
        }

        // Update ad download entity and ui.
        mDownload.extra.uri = uri;
        mDownload.extra.status = AdDownloadExtra.STATUS.STATUS_DOWNLOADING;
        mDownload.extra.setFakePercent(progress);
        BaseAdAppDownloadNewPresenter p = mDownloadRef.get();
        if (p == null) {
            return;
        }
        p.resetButtonStatus(mDownload);
        if (p.mAdDownloadListener != null) {
            p.mAdDownloadListener.onProgressChanged(uri, mDownload.extra.getPercent());
        }
    }

    @Override
    public void onProgressChanged(Uri uri, int progress) {
        onDownloadProgressChanged(uri, progress);
        // The presenter is already updated at this point; if no observer is registered for mKey,
        // only the sync listeners are skipped.
        AdDownloadObserver observer = mAdDownloader.getObservers().get(mKey);
        if (observer == null) {
            return;
        }
        for (IDownloadSyncListener syncListener : observer.getSyncListeners()) {
            syncListener.onProgressChanged(uri, progress);
        }
    }

    @Override
    public void onPause(Uri uri, int progress) {
        onDownloadPause(uri, progress);
        AdDownloadObserver observer = mAdDownloader.getObservers().get(mKey);
        if (observer == null) {
            return;
        }
        for (IDownloadSyncListener syncListener : observer.getSyncListeners()) {
            syncListener.onPause(uri, progress);
        }
    }

    @Override
    public void onSuccess(Uri uri) {
        // Here the observer lookup comes first, so with no observer registered nothing happens at
        // all, not even onDownloadSuccess.
        AdDownloadObserver observer = mAdDownloader.getObservers().get(mKey);
        if (observer == null) {
            return;
        }
        boolean installed = false;
        AdDownloadBean downloadBean = observer.getDownloadBean();
        if (downloadBean != null) {
            // The entity's package name is filled from the file URI if empty, and the bean then
            // copies it from the entity, so both end up with the same name when either source has
            // one.
            if (TextUtils.isEmpty(mDownload.packageName)) {
                mDownload.packageName = AdDownloadUtils.tryToGetPackageName(uri);
            }
            if (TextUtils.isEmpty(downloadBean.mPackageName)) {
                downloadBean.mPackageName = mDownload.packageName;
            }
            if (!TextUtils.isEmpty(downloadBean.mPackageName)) {
                // The bean's deferredCmd wins; otherwise a deeplink already known for the package
                // is looked up. The result is stored even if it is empty.
                String deeplink = downloadBean.deferredCmd;
                if (TextUtils.isEmpty(deeplink)) {
                    deeplink = AdH5DownloadAlsManager.getInstance()
                            .findDeeplink(downloadBean.mPackageName);
                }
                AdH5DownloadAlsManager.getInstance()
                        .putDeeplinkUrl(downloadBean.mPackageName, deeplink);
            }
            // Hook for subclasses; it runs before the install attempt and before the outcome is
            // logged.
            onDownloadFinish(uri);

            // Install ad package.
            File file = IFileDownloader.Impl.get().uriToFile(FeedRuntime.getAppContext(), uri);
            Als.LogType type;
            if (file != null && AdDownloadUtils.isValidApk(file.getAbsolutePath())) {
                // installApk is called only when contentType is set and differs from the APK MIME
                // type, but installed becomes true for any valid APK file either way.
                if (!TextUtils.isEmpty(downloadBean.contentType)
                        && !TextUtils.equals(downloadBean.contentType,
                        "application/vnd.android.package-archive")) {
                    // Reads back the deeplink stored just above, so this is true whenever
                    // deferredCmd or the lookup produced one.
                    boolean needMatchDeeplink = !TextUtils.isEmpty(AdH5DownloadAlsManager
                            .getInstance().findDeeplink(downloadBean.mPackageName));
                    IFileDownloader.Impl.get().installApk(file.getAbsolutePath(),
                            needMatchDeeplink);
                }
                type = Als.LogType.DOWNLOAD_COMPLETE;
                installed = true;
            } else {
                // A missing file or an invalid APK logs DOWNLOAD_FAILED and leaves installed
                // false, so onDownloadSuccess marks the entity STATUS_FAILED_RETRY.
                type = Als.LogType.DOWNLOAD_FAILED;
            }
            AdDownloadUtils.sendAls(type.type, Als.Area.DOWNLOAD_BUTTON.value,
                    observer.getDownloadBean());
        } else if (FeedRuntime.GLOBAL_DEBUG) {
            // Debug builds fail loudly here; other builds continue with installed false and report
            // a retryable failure.
            throw new NullPointerException("AdDownloadBean is null!");
        }

        onDownloadSuccess(uri, installed);
        for (IDownloadSyncListener syncListener : observer.getSyncListeners()) {
            syncListener.onSuccess(uri, installed);
        }
    }

    @Override
    public void onStopped(STATUS code) {
        onDownloadStopped(code);
        AdDownloadObserver observer = mAdDownloader.getObservers().get(mKey);
        if (observer == null) {
            return;
        }
        for (IDownloadSyncListener syncListener : observer.getSyncListeners()) {
            syncListener.onStopped(code);
        }
    }

    @Override
    public void onFakeProgressChanged(Uri uri, int fakeProgress) {
        onFakeDownloadProgressChanged(uri, fakeProgress);
        AdDownloadObserver observer = mAdDownloader.getObservers().get(mKey);
        if (observer == null) {
            return;
        }
        for (IDownloadSyncListener syncListener : observer.getSyncListeners()) {
            syncListener.onFakeProgressChanged(uri, fakeProgress);
        }
    }

    public void onDownloadFinish(Uri uri) {
        // Do nothing
    }

    /**
     * The entity is updated even when the presenter is gone: installed sets percent 100 and
     * STATUS_SUCCESS, otherwise STATUS_FAILED_RETRY. Only the installed case marks the presenter
     * dirty and notifies its listener.
     */
    public void onDownloadSuccess(Uri uri, boolean installed) {
        BaseAdAppDownloadNewPresenter p = mDownloadRef.get();
        if (installed) {
            // Update ad download entity and ui.
            mDownload.extra.setPercent(100);
            mDownload.extra.status = AdDownloadExtra.STATUS.STATUS_SUCCESS;
            if (p != null) {
                p.resetButtonStatus(mDownload);
                p.setDirty(true, mDownload);
                if (p.mAdDownloadListener != null) {
                    p.mAdDownloadListener.onSuccess(uri);
                }
            }
        } else {
            mDownload.extra.status = AdDownloadExtra.STATUS.STATUS_FAILED_RETRY;
            if (p != null) {
                p.resetButtonStatus(mDownload);
            }
        }
    }

    /**
     * With no presenter nothing happens here; the paused state is applied by pauseDownload, not by
     * this method.
     */
    public void onDownloadPause(Uri uri, int progress) {
        BaseAdAppDownloadNewPresenter p = mDownloadRef.get();
        if (p == null) {
            return;
        }
        p.pauseDownload(p, mDownload);
        p.setDirty(true, mDownload);

        if (p.mAdDownloadListener != null) {
            p.mAdDownloadListener.onPause(uri, progress);
        }
    }

    public void onDownloadStopped(STATUS code) {
        BaseAdAppDownloadNewPresenter p = mDownloadRef.get();
        if (p == null) {
            return;
        }
        // Only a DOWNLOAD_FAIL on Wi-Fi with fewer than three counted stops restarts the download.
        // For example, counts 0, 1 and 2 retry, and the fourth failure pauses; any other code, or
        // no Wi-Fi, pauses at once.
        if (code == STATUS.DOWNLOAD_FAIL && NetWorkUtils.isWifiNetworkConnected(p.getContext())
                && mFailedCount < 3) {
            p.processDownload(p, mDownload);
        } else {
            p.pauseDownload(p, mDownload);
        }
        p.setDirty(true, mDownload);
        // Increments after every handled stop, including non-failure codes, and is not reset in
        // this class, so earlier stops use up the retry allowance.
        mFailedCount++;

        // Handle listener
        if (p.mAdDownloadListener != null) {
            p.mAdDownloadListener.onStopped(code);
        }
    }
}
