/*
 * Implements the sync-listener callbacks that DownloadListener forwards, mirroring each download
 * event into one presenter's AdDownload entity and button. Each callback sets the entity status
 * straight from the event, then, if the weakly held presenter still exists, stops its fake
 * progress where the event ends or halts the download, refreshes the button and notifies the
 * presenter's own listener. setDownload must be called before any event arrives, because every
 * callback dereferences mDownload first and it stays null until then.
 */
package com.baidu.searchbox.feed.template.appdownload;

import android.net.Uri;

import com.baidu.searchbox.ad.download.IDownloadListener;
import com.baidu.searchbox.ad.download.IDownloadPresenter;
import com.baidu.searchbox.ad.download.IDownloadSyncListener;
import com.baidu.searchbox.ad.download.data.AdDownload;
import com.baidu.searchbox.ad.download.data.AdDownloadExtra;

import java.lang.ref.WeakReference;

public final class DownloadSyncListener implements IDownloadSyncListener {
    private final WeakReference<BaseAdAppDownloadNewPresenter> mBasePresenterRef;
    /**
     * Set only through setDownload; it must be set before the first callback or that callback
     * throws a NullPointerException.
     */
    private AdDownload mDownload;

    public DownloadSyncListener(BaseAdAppDownloadNewPresenter basePresenter) {
        mBasePresenterRef = new WeakReference<>(basePresenter);
    }

    @Override
    public void onProgressChanged(Uri uri, int progress) {
        // Update ad download entity and ui.
        mDownload.extra.uri = uri;
        mDownload.extra.status = AdDownloadExtra.STATUS.STATUS_DOWNLOADING;
        mDownload.extra.setPercent(progress);

        BaseAdAppDownloadNewPresenter p = mBasePresenterRef.get();
        if (p == null) {
            return;
        }
        p.resetButtonStatus(mDownload);
        if (p.mAdDownloadListener != null) {
            p.mAdDownloadListener.onProgressChanged(uri, mDownload.extra.getPercent());
        }
    }

    @Override
    public void onPause(Uri uri, int progress) {
        // Update ad download entity and ui.
        mDownload.extra.status = AdDownloadExtra.STATUS.STATUS_PAUSED;

        BaseAdAppDownloadNewPresenter p = mBasePresenterRef.get();
        if (p == null) {
            return;
        }
        p.mHandler.stopFakeProgress();
        p.resetButtonStatus(mDownload);

        // Handle listener
        if (p.mAdDownloadListener != null) {
            p.mAdDownloadListener.onPause(uri, progress);
        }
    }

    @Override
    public void onFakeProgressChanged(final Uri uri, final int fakeProgress) {
        // Update ad download entity and ui.
        mDownload.extra.uri = uri;
        mDownload.extra.status = AdDownloadExtra.STATUS.STATUS_DOWNLOADING;
        mDownload.extra.setFakePercent(fakeProgress);

        BaseAdAppDownloadNewPresenter p = mBasePresenterRef.get();
        if (p == null) {
            return;
        }
        p.resetButtonStatus(mDownload);
        if (p.mAdDownloadListener != null) {
            p.mAdDownloadListener.onProgressChanged(uri, mDownload.extra.getPercent());
        }
    }

    @Override
    public void onSuccess(Uri uri, boolean installed) {
        BaseAdAppDownloadNewPresenter p = mBasePresenterRef.get();
        if (installed) {
            // Update ad download entity and ui.
            mDownload.extra.setPercent(100);
            mDownload.extra.setFakePercent(100);
            mDownload.extra.status = AdDownloadExtra.STATUS.STATUS_SUCCESS;

            if (p != null) {
                p.mHandler.stopFakeProgress();
                p.resetButtonStatus(mDownload);
                if (p.mAdDownloadListener != null) {
                    p.mAdDownloadListener.onSuccess(uri);
                }
            }
        } else {
            // A download that did not yield an installable file is shown as a retryable failure,
            // and fake progress stops in this outcome too.
            mDownload.extra.status = AdDownloadExtra.STATUS.STATUS_FAILED_RETRY;
            if (p != null) {
                p.mHandler.stopFakeProgress();
                p.resetButtonStatus(mDownload);
            }
        }
    }

    @Override
    public void onStopped(IDownloadListener.STATUS code) {
        // Every stop code, including a failure, is shown as paused here; no automatic retry
        // happens in this class.
        mDownload.extra.status = AdDownloadExtra.STATUS.STATUS_PAUSED;
        BaseAdAppDownloadNewPresenter p = mBasePresenterRef.get();
        if (p == null) {
            return;
        }
        p.mHandler.stopFakeProgress();
        p.resetButtonStatus(mDownload);
        if (p.mAdDownloadListener != null) {
            p.mAdDownloadListener.onStopped(code);
        }
    }

    @Override
    public void onStart(Uri uri) {
        mDownload.extra.status = AdDownloadExtra.STATUS.STATUS_DOWNLOADING;

        BaseAdAppDownloadNewPresenter p = mBasePresenterRef.get();
        if (p == null) {
            return;
        }
        p.resetButtonStatus(mDownload);
    }

    @Override
    public void onCancel(Uri uri) {
        // Cancelling returns the entity to STATUS_NONE, the state before any download.
        mDownload.extra.status = AdDownloadExtra.STATUS.STATUS_NONE;

        BaseAdAppDownloadNewPresenter p = mBasePresenterRef.get();
        if (p == null) {
            return;
        }
        p.mHandler.stopFakeProgress();
        p.resetButtonStatus(mDownload);
    }

    @Override
    public void onResume(Uri uri) {
        mDownload.extra.status = AdDownloadExtra.STATUS.STATUS_DOWNLOADING;

        BaseAdAppDownloadNewPresenter p = mBasePresenterRef.get();
        if (p == null) {
            return;
        }
        p.resetButtonStatus(mDownload);
    }

    /**
     * Binds the entity that later callbacks update; calling it again redirects them to the new
     * entity.
     */
    public void setDownload(AdDownload download) {
        mDownload = download;
    }
}
